package com.evvato.rms.client.gui;

/**
 * The type Gui configuration.
 *
 */
public class GuiConfiguration {

   /**
    * The Localized short time pattern override, used for explicit short time formatting i.e. "HH.mm" instead of "HH:mm"
    */
   private String localizedShortTimePatternOverride;

   /**
    * The Localized short date pattern override, used for explicit short date formatting i.e. "dd.mm.yyyy" instead of "dd/mm/yyyy"
    */
   private String localizedShortDatePatternOverride;


   /**
    * Gets localized short date pattern override.
    *
    * @return the localized short date pattern override
    */
   public String getLocalizedShortDatePatternOverride() {
      // Returns null until the setter is called; the pattern text is stored and returned exactly
      // as given, with no validation here.
      return localizedShortDatePatternOverride;
   }

   /**
    * Sets localized short date pattern override.
    *
    * @param localizedShortDatePatternOverride the localized short date pattern override
    */
   public void setLocalizedShortDatePatternOverride(String localizedShortDatePatternOverride) {
      this.localizedShortDatePatternOverride = localizedShortDatePatternOverride;
   }

   /**
    * Gets localized short time pattern override.
    *
    * @return the localized short time pattern override
    */
   public String getLocalizedShortTimePatternOverride() {
      // Same rule as the date pattern: null until set, and any string, even an empty one, comes
      // back unchanged.
      return localizedShortTimePatternOverride;
   }

   /**
    * Sets localized short time pattern override.
    *
    * @param localizedShortTimePatternOverride the localized short time pattern override
    */
   public void setLocalizedShortTimePatternOverride(String localizedShortTimePatternOverride) {
      this.localizedShortTimePatternOverride = localizedShortTimePatternOverride;
   }
}
