<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders the RmsInformation document of the RMS web configuration servlet as its page:
     "Save" posts the settings, "Test" asks the servlet to test the connection to the server. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/RmsInformation">
    <html>
      <head><title><xsl:value-of select="@title"/></title></head>
      <body>
        <h1><xsl:value-of select="@subtitle"/></h1>
        <p><xsl:value-of select="@explanation"/></p>
        <form method="post" action="RMSWebConfig">
          <xsl:for-each select="webConfig">
            <p>
              <label>
                <input type="checkbox" name="allowConnect">
                  <xsl:if test="../@enabled = 'true'"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if>
                </input>
                Enable RMS
              </label>
            </p>
            <p><label>Server URL <input type="text" name="rmsServerUrl" size="60" value="{@serverURL}"/></label></p>
            <p><label>Server password <input type="password" name="rmsServerPassword" value="{@serverPassword}"/></label></p>
            <p><label>Client name <input type="text" name="clientGatewayName" value="{@clientName}"/></label></p>
            <xsl:if test="@connection">
              <p>
                <xsl:choose>
                  <xsl:when test="@connection = 'true'">Connection test succeeded.</xsl:when>
                  <xsl:otherwise>Connection test failed: <xsl:value-of select="@connectionFailMessage"/></xsl:otherwise>
                </xsl:choose>
              </p>
            </xsl:if>
          </xsl:for-each>
          <p>
            <button type="submit">Save</button>
            <button type="submit" formmethod="get" name="Test" value="true">Test</button>
          </p>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
