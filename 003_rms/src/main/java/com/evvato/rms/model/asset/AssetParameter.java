/*
 * Models one measured or configured value of an asset, kept as a string and read according to its
 * data type: string, boolean, whole number, level, decimal or enumeration. Changes go through
 * computeUpdatedValue, which dispatches on the data type to an operator-specific calculation and
 * returns the new string. storeUpdatedValue then stores that string and stamps the update and
 * reset times. Display methods format the current, remaining or reset value for the type and
 * append the units. The parameter also owns its thresholds and hotlists, keeping their back
 * references in step, and derives runtime, online and power-consumption figures from its type and
 * value.
 */
package com.evvato.rms.model.asset;

import com.evvato.rms.enumeration.asset.AssetParameterType;
import com.evvato.rms.enumeration.asset.ParameterDataType;
import com.evvato.rms.enumeration.asset.ParameterOperator;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.audit.AuditableEntity;
import com.evvato.rms.model.hotlist.Hotlist;
import com.evvato.rms.model.location.Location;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Defines an Asset Parameter POJO.  Parameters provide information regarding an asset.
 * Parameters might include structured strings, generated numbers, trending sums, boolean 
 * states, etc. depending on what the parameter represents and how the gateway/sensor 
 * measures the value. 
 *   
 */
public class AssetParameter extends BaseEntity implements Serializable, AuditableEntity, Oriented {
  // Constants -----------------------------------------------------------------------------------

  private static final long serialVersionUID = -3369753160536659019L;
  
  /**
   * Shared by every decimal calculation and comparison: results are rounded to 7 significant
   * digits, halves rounding up, so 1234.5678 becomes 1234.568.
   */
  private static MathContext mathContext = new MathContext(7, RoundingMode.HALF_UP);

  // Data Members --------------------------------------------------------------------------------

  private Logger log = LoggerFactory.getLogger(this.getClass());

  /**
   * Selects how value is parsed, defaulted, updated and displayed; most methods branch on it, and
   * initializeValue and computeUpdatedValue need it set.
   */
  private ParameterDataType parameterDataType;
  private Asset             asset;
  /**
   * Role of the parameter; determineRuntime, determineOnline and determinePowerConsumptionValue
   * each act only for their own type, so NONE disables all three.
   */
  private AssetParameterType assetParameterType = AssetParameterType.NONE;
  private String            key;
  private String            name;
  /**
   * Stored as text for every data type; setValue trims it and substitutes a type default for null.
   */
  private String            value;
  private String            units;
  private boolean           trackChanges;
  private Date              created;
  private Date              lastReset;
  private Date              lastUpdate;
  private boolean           stockParameter;
  private boolean           allowReset;
  /**
   * Value applied by the RESET_VALUE operator; the numeric update methods parse it, so for number
   * and decimal types it has to be numeric when a reset is requested.
   */
  private String            resetValue;
  /**
   * Together with max, clamps numeric update results, but only when both are set and max is
   * greater than min.
   */
  private Integer           min;
  private Integer           max;
  private String            description;
  private boolean           bargraphEnabled;
  /**
   * Pipe-separated list of options; setEnumerationString splits it into
   * assetParameterEnumerations.
   */
  private String            enumerationString;

  private AssetParameterBargraph assetParameterBargraph;

  /**
   * Kept sorted by the thresholds' own ordering, which also decides which threshold a name search
   * or trip check meets first.
   */
  private Set<AssetParameterThreshold> assetParameterThresholds = new TreeSet<>();

  private Set<Hotlist> hotlists = new HashSet<>(0);

  /**
   * Ordered enumeration options; position matters, since a numeric value is shown as the option at
   * that index and index 0 counts as off for the runtime and online checks.
   */
  private List<String> assetParameterEnumerations = new ArrayList<>();

  // Constructors --------------------------------------------------------------------------------

  public AssetParameter() {
    super();
  }

  /**
   * Uses the name as the initial key; created is copied, and lastUpdate starts at the creation
   * time.
   */
  public AssetParameter(ParameterDataType parameterDataType, Asset asset, String name, boolean trackChanges, Date created, boolean stockParameter, boolean allowReset) {
    this.parameterDataType = parameterDataType;
    this.asset = asset;
    this.name = name;
    this.key = name;
    this.trackChanges = trackChanges;
    this.created = created != null ? (Date)created.clone() : null;
    this.lastUpdate = created;
    this.stockParameter = stockParameter;
    this.allowReset = allowReset;
  }

  // Accessors -----------------------------------------------------------------------------------

  public ParameterDataType getParameterDataType() {
    return parameterDataType;
  }

  public void setParameterDataType(ParameterDataType parameterDataType) {
    this.parameterDataType = parameterDataType;
  }

  public Asset getAsset() {
    return asset;
  }

  public void setAsset(Asset asset) {
    this.asset = asset;
  }

  public AssetParameterType getAssetParameterType() {
    return assetParameterType;
  }

  public void setAssetParameterType(AssetParameterType assetParameterType) {
    this.assetParameterType = assetParameterType;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Formats with the US locale so the decimal separator is a period whatever the default locale
   * is.
   */
  private String getRealValue(String value) {
    return getRealValue(Locale.US, value);
  }

  /**
   * Parses the text as a double and renders two decimal places, so "3.14159" gives "3.14" and "2"
   * gives "2.00"; empty or null input yields "", and non-numeric text throws
   * NumberFormatException.
   */
  private String getRealValue(Locale locale, String value) {
    String ret = "";

    if (value != null && value.length() != 0) {

      // Double.parseDouble also accepts exponent forms, so "1e3" is shown as "1000.00".
      Double d = Double.parseDouble(value);
      ret = String.format(locale, "%.2f", d);
    }

    return ret;
  }

  /**
   * A null or empty decimal value is reported as ""; for other types a null stays null.
   */
  public String getValue() {
    String ret = this.value;

    if (ret == null || (ret.length() == 0)) {
      if (getParameterDataType() == ParameterDataType.DECIMAL) {
        ret = "";
      }
    }

    return ret;
  }

  /**
   * A null value is replaced by the default for the data type: "0.0" for decimal, "0" for number
   * and level, "false" for boolean, "" for string, and the first pipe-separated option for an
   * enumeration, so "Low|High" gives "Low". Every path trims the result, so "  5 " is stored as
   * "5".
   */
  public void setValue(String value) {

    if (null == value) {
      log.info("NULL value trying to store, using RMS default for type: {}", parameterDataType);
      value = "";

      if (parameterDataType == ParameterDataType.DECIMAL) {
        value = "0.0";
      } else if (parameterDataType == ParameterDataType.NUMBER || parameterDataType == ParameterDataType.LEVEL) {
        value = "0";

      } else if (parameterDataType == ParameterDataType.BOOLEAN) {
        value = "false";

      } else if (parameterDataType == ParameterDataType.STRING) {
        value = "";
      } else if (parameterDataType == ParameterDataType.ENUMERATION) {
        value = "";
        if (enumerationString != null && !enumerationString.isEmpty()) {
          // The pipe is escaped because split takes a regular expression.
          String[] enums = enumerationString.split("\\|");
          value = enums[0];
        }
      }
    }
    this.value = value.trim();
  }

  /**
   * Stores an already computed value, such as the result of computeUpdatedValue, and stamps
   * lastUpdate with the current time. For a reset it records that same instant as lastReset.
   */
  public void storeUpdatedValue(String updatedValue, ParameterOperator op) {
    setValue(updatedValue);
    setLastUpdate(new Date());
    if (ParameterOperator.RESET_VALUE.equals(op)) {
      setLastReset(this.getLastUpdate());
    }
  }

  /**
   * Formats the current value as computeDisplayValue does, so a decimal "12.5" with units "W"
   * gives "12.50 W".
   */
  public String getDisplayValue() {
    StringBuilder sb = new StringBuilder(50);
    computeDisplayValue(sb, getValue());
    return sb.toString();
  }

  /**
   * For asset parameters of type NUMBER or DECIMAL this method will return the calculated value of the parameter
   * by subtracting the set value from the amount set in Max. For any other type this method returns the value or
   * number set in the max, depending on the parameter type
   *
   * @return The remaining value. If the parameter set does not set one of these values this method will return an empty String
   */
  public String getRemainingValue() {
    // Example: max 100 and number value "30" give "70"; the value must parse as an int or
    // NumberFormatException is thrown.
    if (max != null && ParameterDataType.NUMBER.equals(this.parameterDataType) && this.getValue() != null && !this.getValue().isEmpty()) {
      int remainingValue = max - Integer.parseInt(this.getValue());
      return String.valueOf(remainingValue);

    } else if (max != null && ParameterDataType.DECIMAL.equals(this.parameterDataType) && this.getValue() != null && !this.getValue().isEmpty()) {
      double remainingValue = max - Double.parseDouble(this.getValue());
      return String.valueOf(remainingValue);

    } else if (ParameterDataType.NUMBER.equals(this.parameterDataType) || ParameterDataType.DECIMAL.equals(this.parameterDataType)) {
      if (max != null) { return String.valueOf(this.max); }
      return "";
    }
    // Non-numeric types have no remaining amount and return the value itself.
    return this.getValue();
  }

  /**
   * For asset parameters of type NUMBER or DECIMAL this method will return the calculated display value of the parameter
   * by subtracting the set value from the amount set in Max. For any other type this method returns the value or
   * number set in the max, depending on the parameter type
   *
   * @return The remaining value. If the parameter set does not set one of these values this method will return an empty String
   */
  public String getRemainingDisplayValue() {
    // The remaining amount is formatted like the current value, so a decimal remainder "87.5" with
    // units "W" shows as "87.50 W".
    StringBuilder sb = new StringBuilder(50);
    computeDisplayValue(sb, getRemainingValue());

    return sb.toString();
  }

  /**
   * Get the reset value of the parameter, in the correct format based on parameter data type.
   * Also allows the units to be appended to the value and trimmed.
   * Only shows the reset value if allowReset is true.
   * @return Display value of the reset value.
   */
  public String getResetDisplayValue() {
    // With allowReset false the result is "" whatever the reset value holds.
    StringBuilder sb = new StringBuilder(50);
    if (this.isAllowReset()) {
      computeDisplayValue(sb, getResetValue());
    }
    return sb.toString();
  }

  /**
   * Compute the display value of the parameter, is in the correct format based on parameter data type.
   * Also allows the units to be appended to the value and trimmed.
   * @param  sb StringBuilder in which the result of the computation is stored.
   * @param  value Object that's the basis for the display value
   */
  private void computeDisplayValue(StringBuilder sb, String value) {
    // Nothing is appended for a null or empty value, not even the units.
    if (value != null && !value.equals("")) {
      log.trace("value = {}. len = {}", value, value.length());
      // An enumeration holding a number is taken as an index into the option list, so options
      // [Off, On] and value "1" show "On"; an index outside the list throws
      // IndexOutOfBoundsException.
      if (ParameterDataType.ENUMERATION.equals(this.parameterDataType) && NumberUtils.isNumber(value)) {
        sb.append(this.assetParameterEnumerations.get(Integer.parseInt(value)));
      } else if (getParameterDataType() == ParameterDataType.DECIMAL) {
        sb.append(getRealValue(value));
      } else {
        sb.append(value);
      }

      // Units are separated from the value by one space.
      if (units != null && !units.isEmpty()) {
        units = units.trim();
        sb.append(' ').append(units);
        log.trace("units = {}. len = {}", units, units.length());
      }
    }
  }

  /**
   * Gives a new, not yet persisted parameter a type default once; a persisted parameter, or one
   * that already has a value, is left untouched. parameterDataType must be set, because a switch
   * on null throws NullPointerException.
   */
  public void initializeValue() {
    if (getId() == TRANSIENT && value == null) {
      switch (parameterDataType) {
        case STRING:
          setValue("");
          break;

        case BOOLEAN:
          setValue(Boolean.FALSE.toString());
          break;

        case LEVEL:
        case NUMBER:
          setValue("0");
          break;

        case DECIMAL:
          setValue("0.0");
          break;
        case ENUMERATION:
          // The first parsed option is the default; with no options parsed the value becomes "".
          if (this.assetParameterEnumerations != null && this.assetParameterEnumerations.size() > 0) {
            setValue(this.assetParameterEnumerations.get(0));
          } else {
            setValue("");
          }
      }
    }
  }

  /**
   * Compares the two values of the parameter for equality. If the parameter is of type decimal or number the
   * two values are compared for numerical equality (e.g A value of '6.00' and a value of '6.0' will be equal).
   * @param originalValue
   * @param updatedValue
   * @return True if the two values are the same, false otherwise. If the parameter types are decimal or number and their values do not
   * parse into numbers of the same type (BigDecimal/long), a NumberFormatException will be thrown.
   */
  public boolean compareValues(String originalValue, String updatedValue) {
    // Example for decimals: "1.0000001" and "1.0000002" both round to 1.000000 at 7 significant
    // digits and so compare equal, as do "6.00" and "6.0".
    boolean equal = false;
    if (ParameterDataType.DECIMAL.equals(parameterDataType)) {
      BigDecimal original = new BigDecimal(originalValue, mathContext);
      BigDecimal updated = new BigDecimal(updatedValue, mathContext);
      equal = original.doubleValue() == updated.doubleValue();
    } else if(ParameterDataType.NUMBER.equals(parameterDataType)) {
      // Whole numbers compare by value, so "007" equals "7"; text that is not a long throws
      // NumberFormatException.
      Long original = Long.parseLong(originalValue);
      Long updated = Long.parseLong(updatedValue);
      equal = original.equals(updated);
    } else {
      // Other types compare text ignoring case, so "ON" equals "on"; a null originalValue throws
      // NullPointerException.
      equal = originalValue.equalsIgnoreCase(updatedValue);
    }
    return equal;
  }

  /**
   * Returns the new value without storing it; storeUpdatedValue is what saves a result and its
   * timestamps. Types without a case here keep the current value. The debug call dereferences
   * operator and the data type, so both must be non-null.
   */
  public String computeUpdatedValue(ParameterOperator operator, String modification) {
    String updatedValue = this.value;

    if (modification != null) {
      // Trimming here lets " 5 " pass as a numeric modification in the typed methods below.
      modification = modification.trim();
    }

    log.debug("Computing update value for:  type={}, op={}, origv={}, modv={}, resetv={}",
        parameterDataType.name(), operator.name(), this.value, modification, this.resetValue);

    switch (parameterDataType) {
      case STRING: 
        updatedValue = computeUpdatedStringValue(operator, modification);
        break;

      case BOOLEAN:
        updatedValue = computeUpdatedBooleanValue(operator, modification);
        break;

      case LEVEL:
      case NUMBER:
        updatedValue = computeUpdatedIntegerValue(operator, modification);
        break;

      case DECIMAL:
        updatedValue = computeUpdatedDecimalValue(operator, modification);
        break;
      case ENUMERATION:
        updatedValue = computeUpdatedEnumerationValue(operator, modification);
        break;

      default:
        break;
    }

    log.debug("Computed update value = {}", updatedValue);
    return updatedValue;
  }

  /**
   * SET replaces the text, INCREMENT appends to it and DECREMENT deletes every occurrence, so
   * "abcab" decremented by "ab" gives "c". RESET takes resetValue, and other operators keep the
   * current value.
   */
  public String computeUpdatedStringValue(ParameterOperator operator, String modification) {
    String result = value;

    if (value == null) {
      value = "";
    }

    switch (operator) {
      case SET_VALUE:
        result = modification;
        break;

      case INCREMENT_VALUE:
        result = value.concat(modification);
        break;

      case DECREMENT_VALUE:
        result = value.replace(modification, "");
        break;

      case RESET_VALUE:
        result = resetValue;
        break;

      default:
        break;
    }

    return result;
  }

  /**
   * Only values in the option list are accepted: SET with "Medium" against options [Low, High]
   * keeps the current value. Operators other than SET and RESET never change it.
   */
  public String computeUpdatedEnumerationValue(ParameterOperator operator, String modification) {
    String updatedValue = this.value;

    switch (operator) {

      case SET_VALUE:
        if (assetParameterEnumerations.contains(modification)) {
          updatedValue = modification;
        }
        break;

      case RESET_VALUE:
        if (assetParameterEnumerations.contains(resetValue)) {
          updatedValue = resetValue;
        }
        break;

      default:
        break;
    }

    return updatedValue;
  }

  public String computeUpdatedDecimalValue(ParameterOperator operator, String modification) {
    // A non-numeric modification is rejected and the current value returned, except for RESET,
    // which uses resetValue instead of the modification.
    if (!NumberUtils.isNumber(modification) && !ParameterOperator.RESET_VALUE.equals(operator)) {
      log.info("Expected numeric value!  Not updating parameter '{}' with value '{}'", name, modification);
      return this.value;
    }

    // A current value that is null or not numeric is overwritten with "0.0" in the field itself,
    // so the arithmetic starts from zero.
    if (!NumberUtils.isNumber(value)) {
      log.info("Original value is not a number: {} defaulting to 0.0 ", value);
      this.value = "0.0";
    }

    if ((value == null && ParameterOperator.SET_VALUE.equals(operator)) || value != null) {
      if (!ParameterOperator.RESET_VALUE.equals(operator)) {
        modification = modification.trim();
      }

      // result starts as the current value, which is what a division by zero or an unhandled
      // operator returns.
      double result = 0;

      if (value != null) {
        // The current value is rounded to 7 significant digits first, so "1.23456789" starts as
        // 1.234568.
        result = new BigDecimal(value).round(mathContext).doubleValue();
      }

      switch (operator) {
        case SET_VALUE:
          // Example: SET "3.14159265" rounds to 3.141593.
          result = new BigDecimal(modification).round(mathContext).doubleValue();
          break;

        case INCREMENT_VALUE:
          // Example: value "10" incremented by "2.5" gives 12.5.
          result = new BigDecimal(value).add(new BigDecimal(modification), mathContext).doubleValue();
          break;

        case DECREMENT_VALUE:
          result = new BigDecimal(value).subtract(new BigDecimal(modification), mathContext).doubleValue();
          break;

        case RESET_VALUE:
          result = new BigDecimal(resetValue).round(mathContext).doubleValue();
          break;

        case DIVIDE_VALUE:
          // The divisor is rounded to 7 digits and passed through a double; a zero divisor leaves
          // the current value.
          double divisor = new BigDecimal(modification).round(mathContext).doubleValue();
          if (divisor != 0.0) {
            // Example: "10" divided by "4" gives 2.5. A non-terminating quotient such as 10/3
            // stops at 3.333333 under the context instead of throwing ArithmeticException.
            result = new BigDecimal(value).divide(new BigDecimal(divisor), mathContext).doubleValue();
          }
          break;

        case MULTIPLY_VALUE:
          result = new BigDecimal(value).multiply(new BigDecimal(modification), mathContext).doubleValue();
          break;

        default:
          break;
      }

      // Clamping needs both bounds, with max above min; with min 0 and max 100, a result of 120
      // becomes 100 and -5 becomes 0.
      if (min != null && max != null && max > min) {
        if (result > max) {
          result = max;
        } else if (result < min) {
          result = min;
        }
      }

      // Double.toString keeps at least one fractional digit, so a clamped 100 is returned as
      // "100.0".
      return Double.toString(result);
    } else {
      return this.value;
    }
  }

  public String computeUpdatedIntegerValue(ParameterOperator operator, String modification) {
    // Same rejection rule as the decimal path: only RESET may proceed with a non-numeric
    // modification.
    if (!NumberUtils.isNumber(modification) && !ParameterOperator.RESET_VALUE.equals(operator)) {
      log.info("Expected numeric value!  Not updating parameter '{}' with value '{}'", name, modification);
      return this.value;
    }

    // A null or non-numeric current value is replaced by "0" in the field before any arithmetic.
    if (!NumberUtils.isNumber(value)) {
      log.info("Original value is not a number: {} defaulting to 0", value);
      this.value = "0";
    }

    if ((value == null && ParameterOperator.SET_VALUE.equals(operator)) || value != null) {
      // result starts as the current value, which a division by zero or an unhandled operator
      // leaves in place.
      long result = 0;

      if (value != null) {
        result = Long.parseLong(value);
      }

      switch (operator) {
        case SET_VALUE:
          result = Long.parseLong(modification);
          break;

        case INCREMENT_VALUE:
          // Example: "40" incremented by "2" gives 42.
          result = Long.parseLong(value) + Long.parseLong(modification);
          break;

        case DECREMENT_VALUE:
          result = Long.parseLong(value) - Long.parseLong(modification);
          break;

        case RESET_VALUE:
          result = Long.parseLong(resetValue);
          break;

        case DIVIDE_VALUE:
          long divisor = Long.parseLong(modification);
          if (divisor != 0l) {
            // Long division truncates toward zero, so "7" divided by "2" gives 3 and "-7" divided
            // by "2" gives -3.
            result = Long.parseLong(value) / divisor;
          }
          break;

        case MULTIPLY_VALUE:
          result = Long.parseLong(value) * Long.parseLong(modification);
          break;

        default:
          break;
      }

      // Same bounds rule as for decimals: with min 1 and max 10, a result of 0 becomes 1.
      if (min != null && max != null && max > min) {
        if (result > max) {
          result = max;
        } else if (result < min) {
          result = min;
        }
      }

      return Long.toString(result);

    } else {
      return this.value;
    }
  }

  /**
   * Boolean.valueOf is true only for "true" in any letter case, so "TRUE" gives "true" and "yes"
   * or null gives "false"; other operators keep the current value.
   */
  public String computeUpdatedBooleanValue(ParameterOperator operator, String modification) {
    String result = value;

    switch (operator) {
      case SET_VALUE:
        result = Boolean.valueOf(modification).toString();
        break;

      case RESET_VALUE:
        result = Boolean.valueOf(resetValue).toString();
        break;

      default:
        break;
    }

    return result;
  }

  /**
   * True only for an ASSET_POWER parameter whose value is an option after the first. The first
   * option, or a value not in the list (index -1), means not running.
   */
  public boolean determineRuntime() {
    boolean runtime = false;
    if (AssetParameterType.ASSET_POWER.equals(this.getAssetParameterType()) && this.assetParameterEnumerations.indexOf(this.getValue())>0) {
      runtime = true;
    }
    log.debug("Determined power runtime consumption = {}", runtime);
    return runtime;
  }

  /**
   * Same rule for ASSET_ONLINE: options [Offline, Online] with value "Online" (index 1) give true.
   */
  public boolean determineOnline() {
    boolean online = false;
    if (AssetParameterType.ASSET_ONLINE.equals(this.getAssetParameterType()) && this.assetParameterEnumerations.indexOf(this.getValue())>0) {
      online = true;
    }
    log.debug("Determined asset online = {}", online);
    return online;
  }

  /**
   * For a POWER_CONSUMPTION parameter attached to an asset, picks the runtime or the standby
   * figure. It prefers the asset's model and falls back to its asset type. It returns null when
   * neither has a figure or the parameter is of another type.
   */
  public String determinePowerConsumptionValue(boolean runtime) {
    String result = null;
    if (AssetParameterType.POWER_CONSUMPTION.equals(this.getAssetParameterType()) && this.getAsset() != null) {
      log.trace("Power Consumption value before = {}", this.getValue());
      Model model = this.getAsset().getModel();
      AssetType aType = this.getAsset().getAssetType();
      if( runtime ) {
        if(model != null && model.getPowerConsumptionRuntime() != null){
          result = model.getPowerConsumptionRuntime().toString();
        }
        else if(aType != null && aType.getPowerConsumptionRuntime() != null){
          result = aType.getPowerConsumptionRuntime().toString();
        } else {
          log.info("No power runtime consumption on model or asset type to use for asset <{}>!", this.getAsset().getId());
        }
      }
      else {
        if(model != null && model.getPowerConsumptionStandby() != null){
          result = model.getPowerConsumptionStandby().toString();
        }
        else if(aType != null && aType.getPowerConsumptionStandby() != null){
          result = aType.getPowerConsumptionStandby().toString();
        } else {
          log.info("No power standby consumption on model or asset type to use for asset <{}>!", this.getAsset().getId());
        }
      }
      log.trace("Power Consumption value after = {}", result);
    }
    return result;
  }

  public String getUnits() {
    return units;
  }

  public void setUnits(String units) {
    // Units are trimmed on entry, so the display methods append them without stray spaces.
    this.units = units != null ? units.trim() : null;
  }

  public boolean isTrackChanges() {
    return trackChanges;
  }

  public void setTrackChanges(boolean trackChanges) {
    this.trackChanges = trackChanges;
  }

  public Date getCreated() {
    // The getters and setters for the dates copy them, so a caller's Date object is not shared
    // with the field.
    return created != null ? (Date)created.clone() : null;
  }

  public void setCreated(Date created) {
    this.created = created != null ? (Date)created.clone() : null;
  }

  public Date getLastReset() {
    return lastReset != null ? (Date)lastReset.clone() : null;
  }

  public void setLastReset(Date lastReset) {
    this.lastReset = lastReset != null ? (Date)lastReset.clone() : null;
  }

  public Date getLastUpdate() {
    return lastUpdate != null ? (Date)lastUpdate.clone() : null;
  }

  public void setLastUpdate(Date lastUpdate) {
    this.lastUpdate = lastUpdate != null ? (Date)lastUpdate.clone() : null;
  }

  public boolean isStockParameter() {
    return stockParameter;
  }

  public void setStockParameter(boolean stockParameter) {
    this.stockParameter = stockParameter;
  }

  public boolean isAllowReset() {
    return allowReset;
  }

  public void setAllowReset(boolean allowReset) {
    this.allowReset = allowReset;
  }

  public String getResetValue() {
    String ret = this.resetValue;

    if (this.value == null || (this.value.length() == 0)) {
      if (getParameterDataType() == ParameterDataType.DECIMAL) {
        ret = "";
      }
    }

    return ret;
  }

  public void setResetValue(String resetValue) {
    // Trimmed so surrounding spaces do not reach Long.parseLong or the BigDecimal constructor,
    // which both reject them.
    this.resetValue = resetValue != null ? resetValue.trim() : null;
  }

  public Integer getMin() {
    return min;
  }

  public void setMin(Integer min) {
    this.min = min;
  }

  public Integer getMax() {
    return max;
  }

  public void setMax(Integer max) {
    this.max = max;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isBargraphEnabled() {
    return bargraphEnabled;
  }

  public void setBargraphEnabled(boolean bargraphEnabled) {
    this.bargraphEnabled = bargraphEnabled;
  }

  public Set<AssetParameterThreshold> getAssetParameterThresholds() {
    return assetParameterThresholds;
  }

  /**
   * Find an asset parameter threshold by its name, ignoring case.
   * @param thresholdName - Name to search on.
   * @return AssetParameterThreshold.
   */
  public AssetParameterThreshold findAssetParameterThresholdByName(String thresholdName) {
    // Returns the first match in the set's sort order, or null when no name matches; a threshold
    // with a null name throws NullPointerException.
    AssetParameterThreshold assetParameterThreshold = null;

    for (AssetParameterThreshold t : assetParameterThresholds) {
      if (t.getName().equalsIgnoreCase(thresholdName)) {
        assetParameterThreshold = t;
        break;
      }
    }

    return assetParameterThreshold;
  }

  /**
   * Get the status type ids of any thresholds that are tripped on the parameter.
   * @return Set of tripped status type ids.
   */
  public Set<Long> determineTrippedStatusTypeIds() {
    // Duplicate status type ids from several tripped thresholds collapse into one entry; an empty
    // set means nothing is tripped.
    Set<Long> trippedStatusTypeIds = new HashSet<>(5);

    for (AssetParameterThreshold threshold : this.getAssetParameterThresholds()) {
      if (threshold.isThresholdTripped()) {
        trippedStatusTypeIds.add(threshold.getStatusType().getId());
      }
    }

    return trippedStatusTypeIds;
  }

  /**
   * True as soon as any threshold reports tripped; false for an empty set.
   */
  public boolean determineTrippedThreshold() {
    AssetParameterThreshold assetParameterThreshold = null;
    boolean thresholdTripped = false;

    for (AssetParameterThreshold worker : this.assetParameterThresholds) {
      if (worker.isThresholdTripped() && assetParameterThreshold == null) {
        assetParameterThreshold = worker;
        break;
      }
    }
    if(assetParameterThreshold != null) {
      thresholdTripped = true;
    }

    return thresholdTripped;
  }

  public void setAssetParameterThresholds(Set<AssetParameterThreshold> assetParameterThresholds) {
    this.assetParameterThresholds = assetParameterThresholds;
  }

  public Set<Hotlist> getHotlists() {
    return hotlists;
  }

  public void setAssetParameterBargraph(AssetParameterBargraph assetParameterBargraph) {
    this.assetParameterBargraph = assetParameterBargraph;
  }

  public AssetParameterBargraph getAssetParameterBargraph() {
    return assetParameterBargraph;
  }

  /**
   * Links both sides: the threshold gets this parameter as its owner and joins the set; null is
   * refused.
   */
  public void addAssetParameterThreshold(AssetParameterThreshold assetParameterThreshold) {
    if (assetParameterThreshold == null) {
      throw new IllegalArgumentException("Null AssetParameterThreshold disallowed!");
    }

    assetParameterThreshold.setAssetParameter(this);
    assetParameterThresholds.add(assetParameterThreshold);
  }

  public void removeAssetParameterThreshold(AssetParameterThreshold assetParameterThreshold) {
    if (assetParameterThreshold == null) {
      throw new IllegalArgumentException("Null AssetParameterThreshold disallowed!");
    }

    // The threshold leaves the set first, then its back reference is cleared.
    assetParameterThresholds.remove(assetParameterThreshold);
    assetParameterThreshold.setAssetParameter(null);
  }

  public void addHotlist(Hotlist hotlist) {
    if (hotlist == null) {
      throw new IllegalArgumentException("Null hotlist disallowed!");
    }

    // Same two-sided link as for thresholds.
    hotlist.setAssetParameter(this);
    hotlists.add(hotlist);
  }

  public void removeHotlist(Hotlist hotlist) {
    if (hotlist == null) {
      throw new IllegalArgumentException("Null hotlist disallowed!");
    }

    hotlists.remove(hotlist);
    hotlist.setAssetParameter(null);
  }

  /**
   * Clears every hotlist's back reference before emptying the set, so none of them still points at
   * this parameter.
   */
  public void disassociateAllHotlists() {
    for (Hotlist hotlist : hotlists) {
      hotlist.setAssetParameter(null);
    }
    hotlists.clear();
  }

  // Overrides -----------------------------------------------------------------------------------

  @Override
  public int hashCode() {
    // Combines the asset and name hashes with the 17/37 scheme, matching the fields equals
    // compares; the name must not be null.
    int result = 17;
    if (this.getAsset() != null) {
      result = 37 * result + this.getAsset().hashCode();
    }

    result = 37 * result +  this.getName().hashCode();
    return result;
  }
 
  @Override
  public boolean equals(Object obj) {
    // Two parameters are equal when their assets are both null or equal and their names match.
    if (obj == this)
      return true;

    if (!(obj instanceof AssetParameter))
      return false;
    else {
      AssetParameter other = (AssetParameter)obj;

      // The assets must both be null or be equal, and the names must match.
      if ( (this.getAsset() != null ? !this.getAsset().equals(other.getAsset()) : other.getAsset() != null)
          || (!this.getName().equals(other.getName())) ) {
        return false;
        
      }

      return true;
    }
  }

  @Override
  public String toString() {
    // Formats one padded line per field into a buffer; try-with-resources closes the Formatter
    // after its text is read.
    try (Formatter f = new Formatter(new StringBuilder(500))) { 
      f.format("AssetParameter.toString()\n");
      f.format(super.toString());
      f.format("%20s = %s\n", "Key", this.getKey());
      f.format("%20s = %s\n", "Name", this.getName());
      f.format("%20s = %s\n", "Parameter Data Type", parameterDataType != null ? this.getParameterDataType().toString() : "");
      f.format("%20s = %s\n", "Asset Name", this.getAsset() != null ? this.getAsset().getName() : null);
      f.format("%20s = %s\n", "Value", this.getDisplayValue());
      // A null min or max prints as "null", since %d accepts a null argument.
      f.format("%20s = %d\n", "Min", this.getMin());
      f.format("%20s = %d\n", "Max", this.getMax());
      return f.toString();
    }
  }

  // Interface Overrides--------------------------------------------------------------------------
  @Override
  public String getEntityName() {
    // Needs an attached asset, otherwise NullPointerException is thrown.
    return String.format("%s for %s", this.getName(), this.getAsset().getEntityName());
  }

  @Override
  public Location getLocation() {
    // The location comes from the owning asset, which must be set.
    return this.getAsset().getLocation();
  }

  /**
   * Example: "Off|On" gives the options [Off, On] and, when value is empty, sets it to "Off". The
   * list from Arrays.asList has a fixed size, so adding or removing options through it throws
   * UnsupportedOperationException. A null string leaves the previous options in place.
   */
  public void setEnumerationString(String enumerations) {
    this.enumerationString = enumerations;
    if(this.enumerationString != null) {
      this.assetParameterEnumerations = Arrays.asList(enumerationString.split("\\|"));
    }
    if ((this.value == null || this.value.isEmpty()) && (enumerationString != null && !enumerationString.isEmpty())) {
      String[] enums = enumerationString.split("\\|");
      this.value = enums[0];
    }
  }

  public String getEnumerationString() {
    return enumerationString;
  }

  public List<String> getAssetParameterEnumerations() {
    return assetParameterEnumerations;
  }

  public void setAssetParameterEnumerations(List<String> assetParameterEnumerations) {
    this.assetParameterEnumerations = assetParameterEnumerations;
  }

  /**
   * Builds a decimal "Power Consumption Rate" parameter in watts that tracks changes, is not stock
   * and cannot be reset, and registers it with the asset. The key the constructor takes from the
   * name is replaced by "asset.power.consumption". asset must be non-null.
   */
  public static AssetParameter createPowerConsumption(Asset asset) {
    AssetParameter powerParam = new AssetParameter(ParameterDataType.DECIMAL, asset, "Power Consumption Rate", true,  new Date(), false, false);
    asset.addAssetParameter(powerParam);
    powerParam.setDescription("Last reported power consumption rate for this asset");
    powerParam.setKey("asset.power.consumption");
    powerParam.setUnits("W");
    powerParam.setAssetParameterType(AssetParameterType.POWER_CONSUMPTION);
    return powerParam;
  }
}
