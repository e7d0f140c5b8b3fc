/*
 * Holds one typed metadata tag value that can be attached to assets, locations and bookings, with
 * Hibernate Search annotations deciding which fields are indexed. Each typed setter (number, real,
 * boolean, enumeration, hyperlink name) also copies its non-null value into stringValue, so
 * stringValue serves as the common analyzed text for any type. Building from a MetadataDefinition
 * copies the definition's name, type and matching default through those same setters. The add and
 * remove methods for locations and assets change both sides of each link, so this value's set and
 * the other entity's metadata set stay in step.
 */
package com.evvato.rms.model.metadata;

import com.evvato.rms.enumeration.metadata.MetadataDataType;
import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.scheduling.Booking;
import com.evvato.rms.search.LowerCaseStringBridge;

import java.io.Serializable;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.hibernate.search.annotations.Analyze;
import org.hibernate.search.annotations.ContainedIn;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Store;

public class MetadataValue extends BaseEntity implements Serializable {

    public MetadataValue() {
    }

    public MetadataValue(final MetadataDataType metadataDataType) {
        this.metadataDataType = metadataDataType;
    }

    /**
     * Stores the caller's bookings set itself rather than a copy, so later changes the caller
     * makes to that set also show up here.
     */
    public MetadataValue(final MetadataDataType metadataDataType, final String name,
                         final String key, final String hyperlinkNameValue,
                         final String hyperlinkUrlValue,
                         final Set<Booking> bookings,
                         final boolean readOnly) {
        this.metadataDataType = metadataDataType;
        this.name = name;
        this.key = key;
        this.hyperlinkNameValue = hyperlinkNameValue;
        this.hyperlinkUrlValue = hyperlinkUrlValue;
        this.bookings = bookings;
        this.readOnly = readOnly;
    }

    public MetadataValue(final MetadataDataType metadataDataType, final String name,
                         final String key, final String hyperlinkNameValue,
                         final String hyperlinkUrlValue,
                         final boolean readOnly) {
        this.metadataDataType = metadataDataType;
        this.name = name;
        this.key = key;
        this.hyperlinkNameValue = hyperlinkNameValue;
        this.hyperlinkUrlValue = hyperlinkUrlValue;
        this.readOnly = readOnly;
    }

    public MetadataValue(final MetadataDataType metadataDataType, final String name,
                         final String key, final String stringValue,
                         final Long numberValue,
                         final boolean readOnly) {
        this.metadataDataType = metadataDataType;
        this.name = name;
        this.key = key;
        this.stringValue = stringValue;
        this.numberValue = numberValue;
        this.readOnly = readOnly;
    }

    /**
     * The definition is given this value before copyDefaults runs, so at that moment name, type
     * and defaults are still unset; metadataDefinition is not assigned anywhere in this
     * constructor.
     */
    public MetadataValue(final MetadataDefinition metadataDefinition) {
        metadataDefinition.addMetadataValue(this);
        copyDefaults(metadataDefinition);
    }

    public MetadataDataType getMetadataDataType() {
        return metadataDataType;
    }

    public void setMetadataDataType(final MetadataDataType metadataDataType) {
        this.metadataDataType = metadataDataType;
    }

    public MetadataEnumerationValue getMetadataEnumerationValue() {
        return metadataEnumerationValue;
    }

    /**
     * A null enumeration value clears only this field and leaves stringValue as it was.
     */
    public void setMetadataEnumerationValue(final MetadataEnumerationValue metadataEnumerationValue) {
        this.metadataEnumerationValue = metadataEnumerationValue;

        if (metadataEnumerationValue != null) {
            // Now set the value to match as well
            this.setStringValue(metadataEnumerationValue.getValue());
        }
    }

    public MetadataDefinition getMetadataDefinition() {
        return metadataDefinition;
    }

    public void setMetadataDefinition(final MetadataDefinition metadataDefinition) {
        this.metadataDefinition = metadataDefinition;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    /**
     * Mirrors into stringValue through setStringValue, e.g. true gives "true"; passing null clears
     * booleanValue but keeps the old string.
     */
    public void setBooleanValue(final Boolean booleanValue) {
        this.booleanValue = booleanValue;

        if (booleanValue != null) {
            // Now set the value to match as well
            this.setStringValue(booleanValue.toString());
        }
    }

    public Long getNumberValue() {
        return numberValue;
    }

    /**
     * For example, 42L stores numberValue 42 and stringValue "42"; null leaves stringValue
     * untouched.
     */
    public void setNumberValue(final Long numberValue) {
        this.numberValue = numberValue;

        if (numberValue != null) {
            // Now set the value to match as well
            this.setStringValue(numberValue.toString());
        }
    }

    public String getDatetimeValue() {
        return datetimeValue;
    }

    /**
     * Unlike the other typed setters, this one does not mirror into stringValue, so date and time
     * values are searched only through datetimeValue.
     */
    public void setDatetimeValue(final String datetimeValue) {
        this.datetimeValue = datetimeValue;
    }

    public Double getRealValue() {
        return realValue;
    }

    /**
     * Uses Double.toString for the mirror, e.g. 2.5 gives stringValue "2.5".
     */
    public void setRealValue(final Double realValue) {
        this.realValue = realValue;

        if (realValue != null) {
            // Now set the value to match as well
            this.setStringValue(realValue.toString());
        }
    }

    public String getHyperlinkNameValue() {
        return hyperlinkNameValue;
    }

    /**
     * Only the display name is mirrored into stringValue; the URL set below never is.
     */
    public void setHyperlinkNameValue(final String hyperlinkNameValue) {
        this.hyperlinkNameValue = hyperlinkNameValue;

        if (hyperlinkNameValue != null) {
            // Now set the value to match as well
            this.setStringValue(hyperlinkNameValue);
        }
    }

    public String getHyperlinkUrlValue() {
        return hyperlinkUrlValue;
    }

    public void setHyperlinkUrlValue(final String hyperlinkUrlValue) {
        this.hyperlinkUrlValue = hyperlinkUrlValue;
    }

    public Set<Location> getLocations() {
        return this.locations;
    }

    public Set<Asset> getAssets() {
        return this.assets;
    }

    public Set<Booking> getBookings() {
        return this.bookings;
    }

    public void setBookings(final Set<Booking> bookings) {
        this.bookings = bookings;
    }

    /**
     * After this the asset set is null, so addAsset and removeAsset would fail until the set is
     * replaced, while removeAllAssets checks for null and does nothing.
     */
    public void nullifyCollectionOfAssets() {
        this.assets = null;
    }

    public void nullifyCollectionOfLocations() {
        this.locations = null;
    }

    /**
     * @param location the location to add to the deeply tagged locations
     */
    public void addLocation(final Location location) {
        // Rejects null before touching either side, so a bad call changes neither set.
        if (location == null) {
            throw new IllegalArgumentException("Null Location disallowed!");
        }
        // Do not add duplicate into locations; ensure uniqueness
        if (!this.locations.contains(location)) {
            // The location's own metadata set is updated as well, so the link can be seen from
            // both ends.
            this.locations.add(location);
            location.getMetadataValues().add(this);
        }
    }

    /**
     * @param location the location to remove from the deeply tagged locations
     */
    public void removeLocation(final Location location) {
        if (location == null) {
            throw new IllegalArgumentException("Null Location disallowed!");
        }
        // Both sides are removed even if the location was not in this set; removing from a set it
        // is not in has no effect.
        this.locations.remove(location);
        location.getMetadataValues().remove(this);
    }

    /**
     * Remove all locations from the deeply tagged to locations
     */
    public void removeAllLocations() {
        if (this.locations != null) {
            // The iterator's own remove is used so the set can be emptied while looping over it;
            // the location's back-reference is dropped first, while the element is still at hand.
            for (final Iterator<Location> i = this.locations.iterator(); i.hasNext();) {
                i.next().getMetadataValues().remove(this);
                i.remove();
            }
        }
    }

    /**
     * @param asset the asset to add to the deeply tagged assets
     */
    public void addAsset(final Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }
        // There is no contains check here as in addLocation; the set itself ignores a duplicate,
        // and the asset's set receives this value again either way.
        this.assets.add(asset);
        asset.getMetadataValues().add(this);
    }

    /**
     * @param asset the asset to remove to the deeply tagged assets
     */
    public void removeAsset(final Asset asset) {
        if (asset == null) {
            throw new IllegalArgumentException("Null Asset disallowed!");
        }
        this.assets.remove(asset);
        asset.getMetadataValues().remove(this);
    }

    /**
     * Remove all assets from the deeply tagged to assets
     */
    public void removeAllAssets() {
        if (this.assets != null) {
            // Same two-sided removal as removeAllLocations, done through the iterator.
            for (final Iterator<Asset> i = this.assets.iterator(); i.hasNext();) {
                i.next().getMetadataValues().remove(this);
                i.remove();
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses the 17/37 scheme over name, key and data type, then the definition only when
        // present; with all of these null the result is 17*37*37*37 = 861101. The id is left out,
        // so values that are equal under equals also give equal hashes.
        int result = 17;
        result = 37 * result + (getName() != null ? getName().hashCode() : 0);
        result = 37 * result + (getKey() != null ? getKey().hashCode() : 0);
        result = 37 * result + (getMetadataDataType() != null ? getMetadataDataType().hashCode() : 0);
        if (getMetadataDefinition() != null) {
            result = 37 * result + getMetadataDefinition().hashCode();
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MetadataValue)) {
            return false;
        }
        final MetadataValue value = (MetadataValue) obj;
        // Name and data type must be non-null on this side or this throws. The definitions and keys
        // must be equal, or null on both sides.
        boolean result = getName().equals(value.getName())
                && getMetadataDataType().equals(value.getMetadataDataType())
                && (getMetadataDefinition() == null ? value.getMetadataDefinition() == null
                        : getMetadataDefinition().equals(value.getMetadataDefinition()));
        // A null key on this side matches only a null key on the other side.
        if (getKey() != null) {
            result = result && getKey().equals(value.getKey());
        } else {
            result = result && value.getKey() == null;
        }
        // Even when every field matches, two values with different ids are never equal.
        if (getId() != value.getId()) {
            result = false;
        }
        return result;
    }

    @Override
    public String toString() {
        // The Formatter writes into a StringBuilder sized for about 500 characters, and its text
        // is read before try-with-resources closes it.
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("MetadataValue.toString()\n");
            final String lineFormat = "%20s = %s\n";
            f.format(super.toString());
            f.format(lineFormat, "Name", this.getName());
            f.format(lineFormat, "Key", this.getKey());
            f.format(lineFormat, "Read only", this.isReadOnly());
            // Prints the enum's ordinal instead of its name, or -1 when no type is set.
            f.format("%20s = %d\n", "Datatype", this.metadataDataType != null ? this.metadataDataType.ordinal() : -1);
            // Shows only the definition's id rather than the whole definition.
            f.format(lineFormat, "Metadata Def",
                     this.getMetadataDefinition() != null ? this.getMetadataDefinition().getId() : "null");
            if (this.metadataDataType != null) {
                switch (this.getMetadataDataType()) {
                    case STRING:
                        f.format(lineFormat, "String value", this.getStringValue());
                        break;
                    case MEMO:
                        f.format(lineFormat, "Memo value", this.getStringValue());
                        break;
                    // BOOLEAN prints no value line; ENUMERATION and NUMERIC_RANGE fall to default
                    // and also print none.
                    case BOOLEAN:
                        break;
                    case NUMBER:
                        f.format("%20s = %d\n", "Number value", this.getNumberValue());
                        break;
                    case DECIMAL:
                        f.format("%20s = %f\n", "Decimal value", this.getRealValue());
                        break;
                    case DATE:
                        f.format(lineFormat, "Date value", this.getDatetimeValue());
                        break;
                    case TIME:
                        f.format(lineFormat, "Time value", this.getDatetimeValue());
                        break;
                    case HYPERLINK:
                        // Prints the hyperlink name in quotes followed by the URL on one line.
                        f.format("%20s \"%s\" = %s\n", "Hyperlink value", this.getHyperlinkNameValue(), this.getHyperlinkUrlValue());
                        break;
                    case DATETIME:
                        f.format(lineFormat, "DateTime Value", this.getDatetimeValue());
                        break;
                    default:
                        break;
                }
            }
            return f.toString();
        }
    }

    // Private helper
    private void copyDefaults(final MetadataDefinition definition) {
        // A null definition leaves every field as it is.
        if (definition != null) {
            this.setName(definition.getName());
            this.setMetadataDataType(definition.getMetadataDataType());

            // Each default goes through the typed setter, so non-null defaults also fill
            // stringValue, e.g. a NUMBER default of 5 gives numberValue 5 and stringValue "5".
            switch (metadataDataType) {
                case DECIMAL:
                    this.setRealValue(definition.getDefaultReal());
                    break;
                case DATE:
                case TIME:
                case DATETIME:
                    this.setDatetimeValue(definition.getDefaultDatetime());
                    break;
                case HYPERLINK:
                    this.setHyperlinkNameValue(definition.getDefaultHyperlinkName());
                    this.setHyperlinkUrlValue(definition.getDefaultHyperlinkUrl());
                    break;
                case BOOLEAN:
                    this.setBooleanValue(definition.getDefaultBoolean());
                    break;
                case ENUMERATION:
                    this.setMetadataEnumerationValue(definition.getDefaultMetadataEnumerationValue());
                    break;
                case STRING:
                case MEMO:
                    this.setStringValue(definition.getDefaultString());
                    break;
                case NUMBER:
                // NUMERIC_RANGE takes its default from the same number field as NUMBER.
                case NUMERIC_RANGE:
                    this.setNumberValue(definition.getDefaultNumber());
                    break;
                default:
                    break;
            }
        }
    }

    private static final long serialVersionUID = -3092040922987306720L;

    // Metadata datatype
    private MetadataDataType metadataDataType;

    // If using ENUMERATION type then must have serial id to a enumeration list
    @SuppressWarnings("CanBeFinal")
    @IndexedEmbedded
    private MetadataEnumerationValue metadataEnumerationValue;
    // Link to metadata definition
    private MetadataDefinition metadataDefinition;
    // Store already copied Name (prevents changing of the tag name from impacting
    // assets already tagged)
    @Fields({
        // The name is indexed twice: analyzed for full-text search, and as the unanalyzed, stored
        // "name_sort" field passed through LowerCaseStringBridge, which suits sorting.
        @Field(index = Index.YES, analyze = Analyze.YES),
        @Field(name = "name_sort", index = Index.YES, analyze = Analyze.NO,
               store = Store.YES, bridge = @FieldBridge(impl = LowerCaseStringBridge.class))
    })
    private String name;
    // Optional field to store a key to use to connect value to object outside of
    // the app
    private String key;
    // Indicates if the tag is changeable or not
    private boolean readOnly;

    // String value storage field:
    // Strings, Numbers, and Keyword storage
    @Field(index = Index.YES, analyze = Analyze.YES, store = Store.YES)
    private String stringValue;

    // Actual datatype value storage fields:
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private Boolean booleanValue;
    /**
     * Typed values are indexed without analysis, so each is kept as a single exact token for
     * matching and range queries.
     */
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private Long numberValue;
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private String datetimeValue;
    @Field(index = Index.YES, analyze = Analyze.NO, store = Store.YES)
    private Double realValue;
    /**
     * Neither hyperlink part is indexed directly; the name reaches the index only through its copy
     * in stringValue.
     */
    private String hyperlinkNameValue;
    /**
     * Holds the URL of a HYPERLINK value; toString prints it after the quoted name.
     */
    private String hyperlinkUrlValue;

    // Collection of bookings using this metadata tag
    private Set<Booking> bookings = new HashSet<>(0);
    // Collection of locations using this metadata tag
    private Set<Location> locations = new HashSet<>(0);
    // Collection of assets using this metadata tag
    @ContainedIn
    private Set<Asset> assets = new HashSet<>(0);
}
