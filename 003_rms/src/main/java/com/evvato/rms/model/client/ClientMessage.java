/*
 * Represents one command queued for a client gateway, held as a command name, an optional text
 * payload, the owning ClientGateway and a creation time. The static generate...Data methods build
 * payload strings from model objects, mostly small XML fragments with their text values
 * XML-escaped. Nothing here checks that a message's command and payload belong together. The
 * creation time defaults to the moment of construction and is copied on the way in and on the way
 * out.
 */
package com.evvato.rms.model.client;

import com.evvato.rms.model.BaseEntity;
import com.evvato.rms.model.asset.Asset;
import com.evvato.rms.model.asset.AssetParameter;
import com.evvato.rms.model.controlmacro.ControlMethod;
import com.evvato.rms.model.controlmacro.ControlMethodArgument;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.messaging.LocationMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.Formatter;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * ClientMessage is a POJO implementation of a message queued for a client
 * gateway.
 *
 */
public class ClientMessage extends BaseEntity implements Serializable {

    /**
     * Unique ID for serialization
     */
    private static final long serialVersionUID = 8179720073256743539L;

    /**
     * Values for command. Seven of them (booking change, asset location change, asset removal,
     * location change, display message, method execution and parameter reset) have a matching
     * generate...Data method below; the others have none in this class.
     */
    public static final String DISPLAY_MESSAGE = "display_message";
    public static final String EXECUTE_MACRO = "execute_macro";
    public static final String EXECUTE_METHOD = "execute_method";
    public static final String HELP_RESPONSE = "help_response";
    public static final String REINITIALIZE = "reinitialize";
    public static final String TIMESYNC = "timesync";
    public static final String LOCATION_CHANGE = "location_change";
    public static final String SERVER_CHANGE = "server_change";
    public static final String SEND_PARAMETER_RESET = "send_parameter_reset";
    public static final String ASSET_LOCATION_CHANGE = "asset_location_change";
    public static final String ASSET_REMOVAL = "asset_removal";
    public static final String BOOKING_CHANGE = "booking_change";
    public static final String BOOKING_RESPONSE = "booking_response";
    
    
    private String command;
    private String data;
    private ClientGateway clientGateway;
    /**
     * Set when the object is built, so a message made through any constructor carries its creation
     * time until setCreated replaces it. setCreated(null) stores null.
     */
    private Date created = new Date();

    /**
     * Default constructor required by Java Beans specification.
     */
    public ClientMessage() {

    }

    public ClientMessage(String command) {
        this.command = command;
    }

    public ClientMessage(String command, String data) {
        this.command = command;
        this.data = data;
    }

    /**
     * Sets only this side of the link. ClientGateway.addClientMessage also adds the message to the
     * gateway's set, which this constructor does not do.
     */
    public ClientMessage(ClientGateway clientGateway, String command, String data) {
        this.clientGateway = clientGateway;
        this.command = command;
        this.data = data;
    }

    public ClientGateway getClientGateway(){
        return clientGateway;
    }

    public void setClientGateway(ClientGateway clientGateway){
        this.clientGateway = clientGateway;
    }

    public String getCommand(){
        return command;
    }

    public void setCommand(String command){
        this.command = command;
    }

    public String getData(){
        return data;
    }

    public void setData(String data){
        this.data = data;
    }

    /**
     * Returns a clone, so callers cannot change the stored time through the returned Date;
     * setCreated copies its argument for the same reason.
     */
    public Date getCreated() {
        return (created != null) ? (Date) created.clone() : null;
    }

    public void setCreated(Date created) {
        this.created = (created != null) ? (Date) created.clone() : null;
    }

    public String toString() {
        try (Formatter f = new Formatter(new StringBuilder(500))) {
            f.format("ClientMessage.toString()\n");
            f.format(super.toString());
            // Prints an empty string in place of a gateway name when the message is not attached
            // to a gateway.
            f.format("%20s = %s\n", "Client Gateway", (clientGateway != null) ? clientGateway.getName() : "");
            f.format("%20s = %s\n", "Command", this.getCommand());
            f.format("%20s = %s\n", "Data", this.getData());
            f.format("%20s = %s\n", "Created", this.created);

            return f.toString();
        }
    }

    /**
     * Needs a non-null location. For location id 42 and today true the result is
     * <bookingChange><locationId>42</locationId><today>true</today></bookingChange>, because %b
     * prints true or false.
     */
    public static String generateBookingChangeData(Location location, boolean today) {
        return String.format("<bookingChange><locationId>%d</locationId><today>%b</today></bookingChange>",
                location.getId(),
                today);
    }
    
    /**
     * Only the client key is escaped. The two ids go in through %d as numbers and need no
     * escaping, while a client key a&b is written as a&amp;b.
     */
    public static String generateAssetLocationChangeData(Asset asset, Location location) {
        return String.format("<assetLocationChange><assetId>%d</assetId><assetClientKey>%s</assetClientKey><locationId>%d</locationId></assetLocationChange>", 
                asset.getId(),
                StringEscapeUtils.escapeXml(asset.getClientKey()),
                location.getId());
    }
    
    public static String generateAssetRemovalData(Asset asset) {
        return String.format("<assetRemoval><assetId>%d</assetId><assetClientKey>%s</assetClientKey></assetRemoval>", 
                asset.getId(),
                StringEscapeUtils.escapeXml(asset.getClientKey()));
    }
    
    /**
     * Unlike the other generators this returns no XML, just the location id as decimal text, for
     * example "7" for id 7.
     */
    public static String generateLocationChangeData(Location location) {
        return Long.toString(location.getId());
    }
    
    /**
     * Message and title are escaped. Modal, timeout and response are appended in their plain text
     * form, and type is written as the enum constant's name, so renaming a constant changes the
     * payload.
     */
    public static String generateDisplayMessageData(LocationMessage msg, Location location) {
        StringBuilder sb = new StringBuilder(250);
        
        sb.append("<displayMessage>");
        sb.append("<message>").append(StringEscapeUtils.escapeXml(msg.getMessage())).append("</message>");
        sb.append("<title>").append(StringEscapeUtils.escapeXml(msg.getTitle())).append("</title>");
        sb.append("<modal>").append(msg.isModal()).append("</modal>");
        sb.append("<timeout>").append(msg.getTimeout()).append("</timeout>");
        sb.append("<type>").append(msg.getLocationMessageType().name()).append("</type>");
        sb.append("<locationId>").append(location.getId()).append("</locationId>");
        sb.append("<response>").append(msg.isResponse()).append("</response>");
        sb.append("</displayMessage>");
        
        return sb.toString();
    }
    
    public static String generateExecuteMethodData(ControlMethod method) {
        StringBuilder sb = new StringBuilder(500);
        Asset asset = method.getAsset();

        sb.append("<methodExecution>");
        sb.append("<assetId>").append(asset.getId()).append("</assetId>");
        sb.append("<assetClientKey>").append(StringEscapeUtils.escapeXml(asset.getClientKey())).append("</assetClientKey>");
        sb.append("<methodKey>").append(StringEscapeUtils.escapeXml(String.valueOf(method.getKey()))).append("</methodKey>");

        // The arguments element is left out entirely when the method has no arguments, rather than
        // written empty.
        if (method.getControlMethodArguments().size() > 0) {
            sb.append("<arguments>");

            // Arguments are written in the collection's iteration order, and each one carries its
            // own ordinal.
            for (ControlMethodArgument arg : method.getControlMethodArguments()) {
                sb.append("<argument>");
                sb.append("<ordinal>").append(arg.getOrdinal()).append("</ordinal>");
                // Sends the enum constant's position, not its name, so reordering the data type
                // constants changes the number a client receives.
                sb.append("<dataType>").append(arg.getParameterDataType().ordinal()).append("</dataType>");
                sb.append("<value>").append(StringEscapeUtils.escapeXml(String.valueOf(arg.getArgumentValue()))).append("</value>");
                sb.append("</argument>");
            }

            sb.append("</arguments>");
        }

        sb.append("</methodExecution>");
        
        return sb.toString();
    }
    
    /**
     * Reads the asset through the parameter, so the parameter must have an asset. The parameter
     * key is turned into text with String.valueOf and then escaped.
     */
    public static String generateSendParameterResetData(AssetParameter parameter) {
        return String.format("<parameterReset><assetId>%d</assetId><assetClientKey>%s</assetClientKey><parameterKey>%s</parameterKey></parameterReset>", 
                parameter.getAsset().getId(),
                StringEscapeUtils.escapeXml(parameter.getAsset().getClientKey()),
                StringEscapeUtils.escapeXml(String.valueOf(parameter.getKey())));
    }
}
