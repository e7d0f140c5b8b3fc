/*
 * Handles the NetLinx send commands that read, stage, submit and change metadata properties of RMS
 * assets, turning each command's parameters into calls on the asset management service reached
 * through the RMS service tracker. Query commands with the '?ASSET.METADATA' prefix are answered
 * by building reply strings with SendStringBuilder and passing them to sendResponse. Instruction
 * commands with the 'ASSET.METADATA' prefix either act on the server at once (delete, update,
 * exclude) or work on a per-asset in-memory queue of properties. That queue is filled one property
 * per command and sent to the server only by a later submit command. Both handlers return false
 * for headers they do not recognise, and createCommandDescriptions records the parameter layout of
 * every command handled here.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import com.evvato.rms.client.logging.Log;
import com.evvato.rms.client.logging.Logger;
import com.evvato.rms.client.model.RmsMetadataProperty;
import com.evvato.rms.client.model.RmsMetadataPropertyValue;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsMetadataPropertySendStringUtil;
import com.evvato.rms.client.netlinx.adapter.sendstring.RmsMetadataPropertyValueSendStringUtil;
import com.evvato.rms.client.netlinx.adapter.util.NetLinxDeviceEx;
import com.evvato.rms.client.netlinx.adapter.util.SendCommandParser;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.netlinx.platform.util.NlpServiceTracker;
import com.evvato.rms.client.osgi.util.RmsServiceTracker;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * A command handler that overrides the query and instruction entry points of
 * RmsCommandHandlerBase; rmsServiceTracker, sendResponse and commandDescriptions are not declared
 * here and come from that inherited side.
 */
public class AssetMetadataCommandHandler extends RmsCommandHandlerBase
{
    /**
     * Pending metadata per asset: maps an asset client key String to a List of RmsMetadataProperty
     * objects added by 'ASSET.METADATA' commands in arrival order. Keys are compared
     * case-sensitively, as HashMap uses String.equals. An entry is created on the first property
     * for a key, removed whole by SUBMIT or CLEAR, and shortened by REMOVE. Nothing in it reaches
     * the server until SUBMIT.
     */
    private HashMap assetMetadataQueue = new HashMap();

    private Logger logger = Log.getLogger("AssetMetadataCmdHndlr");

    public AssetMetadataCommandHandler(BundleContext context, RmsServiceTracker rmsServiceTracker, NlpServiceTracker nlpServiceTracker, NetLinxDeviceEx virtualDevice)
    {
        super(rmsServiceTracker, nlpServiceTracker, virtualDevice);
    }

    /**
     * Answers '?ASSET.METADATA' queries with one or two parameters. With an asset key and a
     * metadata key it sends a single ASSET.METADATA reply. With only the asset key it sends a
     * record count, followed by one ASSET.METADATA.RECORD per property. Returns true once the
     * replies are sent. Returns false when the header lacks the '?ASSET.METADATA' prefix, or has
     * it but is not matched by isHeader.
     */
    @Override
    public boolean handleQueryCommandEvent(SendCommandParser command) throws Exception
    {
        SendStringBuilder ssb = null;

        //
        // "?ASSET.METADATA"
        //
        if (!command.headerStartsWith("?ASSET.METADATA"))
        {
            // Any command outside the '?ASSET.METADATA' family is reported as not handled.
            return false;
        }

        if (command.isHeader("?ASSET.METADATA"))
        {
            // The asset client key is always parameter 0, and the metadata key, when given, is
            // parameter 1.
            command.validateParameterCount(1, 2);

            String assetClientKey = command.getParameter(0);
            String metadataPropertyKey = null;

            // A second parameter selects the single-property reply; without it every property of
            // the asset is listed.
            if (command.getParameterCount() >= 2)
            {
                //
                // "?ASSET.METADATA"<asset-client-key>", "<metadata-key>"' - asset (with this client key) and metadata for key
                //

                metadataPropertyKey = command.getParameter(1);

                if (logger.isDebugEnabled())
                {
                    logger.debug("requesting metadata property [" + metadataPropertyKey + "] for asset [" + assetClientKey + "]");
                }

                //
                // prepare response
                //

                ssb = new SendStringBuilder("ASSET.METADATA"); // ASSET.METADATA
                ssb.setIncludeHeaderDelimiter(true);
                ssb.addParameter(assetClientKey); // <asset-client-key>

                // A null result takes the else branch, so a reply is still sent. It then carries
                // only the asset key and the requested key instead of the property's full
                // parameter set.
                RmsMetadataProperty metadataProperty = this.rmsServiceTracker.getAssetManagementService().getMetadataProperty(assetClientKey, metadataPropertyKey);
                if (metadataProperty != null)
                {
                    ssb.addParameters(RmsMetadataPropertySendStringUtil.getNetLinxParameters(metadataProperty));
                }
                else
                {
                    // placeholder parameter for the missing property
                    ssb.addParameter(metadataPropertyKey); // <metadata-key>
                }

                sendResponse(ssb.toString());
            }
            else
            {
                //
                // "?ASSET.METADATA"<asset-client-key>"' - shows all metadata for asset (with this client key)
                //

                if (logger.isDebugEnabled())
                {
                    logger.debug("requesting metadata properties for asset [" + assetClientKey + "]");
                }

                // get metadata properties for NetLinx response
                RmsMetadataProperty[] metadataProperties = this.rmsServiceTracker.getAssetManagementService().getMetadataProperties(assetClientKey);

                //
                // return a record for each metadata property to requester
                //

                ssb = new SendStringBuilder("ASSET.METADATA.RECORD.COUNT"); // ASSET.METADATA.RECORD.COUNT
                ssb.setIncludeHeaderDelimiter(true);
                // A null array is reported as a count of "0", and an array of three properties as
                // "3".
                if (metadataProperties != null)
                {
                    ssb.addParameter(Integer.toString(metadataProperties.length)); // <record-count>
                }
                else
                {
                    ssb.addParameter("0"); // <record-count>
                }

                // send response first
                sendResponse(ssb.toString());

                // The count reply goes out before any record. Each record carries a 1-based index
                // and the total, so three properties give records numbered 1 of 3, 2 of 3 and 3 of
                // 3. The null test in the loop condition skips the loop entirely when the service
                // returned null.
                for (int index = 0; metadataProperties != null && index < metadataProperties.length; index++)
                {
                    // prepare response
                    ssb = new SendStringBuilder("ASSET.METADATA.RECORD");
                    ssb.setIncludeHeaderDelimiter(true);
                    ssb.addParameter(assetClientKey); // <asset-client-key>
                    ssb.addParameter(Integer.toString(index + 1)); // <index>
                    ssb.addParameter(Integer.toString(metadataProperties.length)); // <count>
                    ssb.addParameters(RmsMetadataPropertySendStringUtil.getNetLinxParameters(metadataProperties[index])); // <metadata-*>

                    // send response
                    sendResponse(ssb.toString());
                }
            }

            // command was handled
            return true;
        }

        // Reached when the header has the '?ASSET.METADATA' prefix but is not matched as that
        // query, so it stays unhandled.
        return false;
    }

    /**
     * Dispatches the 'ASSET.METADATA' instruction family by header. DELETE, UPDATE and EXCLUDE
     * call the asset management service directly. The bare ASSET.METADATA command adds one parsed
     * property to assetMetadataQueue, and SUBMIT hands an asset's queued list to
     * registerMetadataProperties. CLEAR discards all queued properties for an asset and REMOVE
     * discards one. A typical sequence is several ASSET.METADATA commands for one asset, then one
     * SUBMIT. Only DELETE sends a reply. Exceptions from validation, parsing, the service or
     * REMOVE propagate to the caller.
     */
    @Override
    public boolean handleInstructionCommandEvent(SendCommandParser command) throws Exception
    {
        SendStringBuilder ssb = null;

        //
        // "ASSET.METADATA"
        //
        if (!command.headerStartsWith("ASSET.METADATA"))
        {
            return false;
        }

        if (command.isHeader("ASSET.METADATA.DELETE"))
        {
            // Exactly two parameters are accepted: the asset key, then the metadata key.
            command.validateParameterCount(2);

            //
            // "ASSET.METADATA.DELETE"<asset-client-key>", "<metadata-key>"' - delete asset metadata property (with this client key and property key)
            //

            String assetClientKey = command.getParameter(0);
            String metadataPropertyKey = command.getParameter(1);

            if (logger.isDebugEnabled())
            {
                logger.debug("deleting metadata property [" + metadataPropertyKey + "] for asset [" + assetClientKey + "]");
            }

            //
            // prepare response
            //

            ssb = new SendStringBuilder("ASSET.METADATA.DELETE"); // ASSET.METADATA.DELETE
            ssb.setIncludeHeaderDelimiter(true);
            ssb.addParameter(assetClientKey); // <asset-client-key>
            ssb.addParameter(metadataPropertyKey); // <metadata-property-key>

            // attempt to delete asset metadata in the RMS server
            boolean result = this.rmsServiceTracker.getAssetManagementService().deleteMetadataProperty(assetClientKey, metadataPropertyKey);

            // <result>
            ssb.addParameter(Boolean.toString(result));

            // The reply echoes both keys and then the service's boolean result as text, "true" or
            // "false".
            sendResponse(ssb.toString());
        }
        else if (command.isHeader("ASSET.METADATA.UPDATE"))
        {
            // Three to five parameters: asset key, metadata key and value, then optionally the
            // hyperlink name and URL.
            command.validateParameterCount(3, 5);

            //
            // "ASSET.METADATA.UPDATE"<asset-client-key>", "<metadata-key>", "<metadata-value>"[", "<metadata-hyperlink-name>", "<metadata-hyperlink-url>"]'
            // - create asset metadata value (with this client key and property key)
            //
            // optional <metadata-hyperlink-name> parameter requires optional <metadata-hyperlink-url> parameter
            //

            String assetClientKey = (String) command.getParameters().remove(0);

            RmsMetadataPropertyValue metadataPropertyValue = new RmsMetadataPropertyValue();
            // Parses the parameters left after the asset key was removed from the getParameters()
            // list two lines above, so parsing starts at the metadata key.
            RmsMetadataPropertyValueSendStringUtil.parseNetLinxParameters(metadataPropertyValue, command.getParameters());

            if (logger.isDebugEnabled())
            {
                logger.debug("updating asset metadata property value [" + metadataPropertyValue.toString() + "] for asset [" + assetClientKey + "] to RMS server.");
            }

            // Unlike the bare ASSET.METADATA command, an update skips the queue and goes to the
            // service immediately. No reply is sent.
            this.rmsServiceTracker.getAssetManagementService().updateMetadataPropertyValue(assetClientKey, metadataPropertyValue);
        }
        else if (command.isHeader("ASSET.METADATA"))
        {
            // Four to eight parameters: asset key, metadata key, name and value, then an optional
            // data type, read-only flag, hyperlink name and URL. As with UPDATE, the asset key is
            // removed from the front of the parameter list before the rest is parsed into the
            // property.
            command.validateParameterCount(4, 8);

            //
            // "ASSET.METADATA"<asset-client-key>", "<metadata-key>", "<metadata-name>", "<metadata-value>"
            //    ["<metadata-data-type (default=STRING)>", "<metadata-read-only (default=TRUE)"
            //    [", "<metadata-hyperlink-name>", "<metadata-hyperlink-url>"]]' - create asset metadata property (with this client key and property key)
            //
            // optional <metadata-hyperlink-name> parameter requires optional <metadata-hyperlink-url> parameter
            //

            String assetClientKey = (String) command.getParameters().remove(0);

            RmsMetadataProperty metadataProperty = new RmsMetadataProperty();
            RmsMetadataPropertySendStringUtil.parseNetLinxParameters(metadataProperty, command.getParameters());

            if (logger.isDebugEnabled())
            {
                logger.debug("adding asset metadata property [" + metadataProperty.toString() + "] for asset [" + assetClientKey + "] to metadata queue.");
            }

            List metadataProperties = null;
            // Creates the asset's list on first use and appends to it afterwards. Nothing removes
            // duplicates, so sending the same metadata key twice queues two entries, and both are
            // passed on at SUBMIT.
            if (!this.assetMetadataQueue.containsKey(assetClientKey))
            {
                metadataProperties = new ArrayList();
                this.assetMetadataQueue.put(assetClientKey, metadataProperties);
            }
            else
            {
                metadataProperties = (List) this.assetMetadataQueue.get(assetClientKey);
            }
            metadataProperties.add(metadataProperty);
        }
        else if (command.isHeader("ASSET.METADATA.SUBMIT"))
        {
            // Only the asset client key is expected.
            command.validateParameterCount(1);

            //
            // "ASSET.METADATA.SUBMIT"<asset-client-key>'" - submits asset metadata (with this client key)
            //

            String assetClientKey = command.getParameter(0);

            if (logger.isDebugEnabled())
            {
                logger.debug("submitting asset metadata properties for asset [" + assetClientKey + "] to RMS; removing from metadata queue.");
            }

            // remove() both fetches and drops the list, so a second SUBMIT for the same key finds
            // nothing and only logs. A list that REMOVE has emptied is still present and is passed
            // to registerMetadataProperties as an empty list.
            if (this.assetMetadataQueue.containsKey(assetClientKey))
            {
                List metadataProperties = (List) this.assetMetadataQueue.remove(assetClientKey);
                this.rmsServiceTracker.getAssetManagementService().registerMetadataProperties(assetClientKey, metadataProperties);
            }
            else
            {
                logger.debug("no pending asset metadata to submit for asset [" + assetClientKey + "] in metadata queue.");
            }

            if (logger.isDebugEnabled())
            {
                logger.debug("successfully submitted asset metadata updates for asset [" + assetClientKey + "]");
            }
        }
        else if (command.isHeader("ASSET.METADATA.CLEAR"))
        {
            // Only the asset client key is expected.
            command.validateParameterCount(1);

            //
            // "ASSET.METADATA.CLEAR"<asset-client-key>'" - removes asset metadata not registered on remote RMS server (with this client key)
            //

            String assetClientKey = command.getParameter(0);

            if (logger.isDebugEnabled())
            {
                logger.debug("removing all asset metadata properties for asset [" + assetClientKey + "] from metadata queue.");
            }

            // Drops the asset's whole pending list without contacting the server; this branch
            // makes no service call.
            if (this.assetMetadataQueue.containsKey(assetClientKey))
            {
                this.assetMetadataQueue.remove(assetClientKey);
            }
            else
            {
                logger.debug("no asset metadata properties to remove for asset [" + assetClientKey + "] in metadata queue; queue already empty.");
            }

            if (logger.isDebugEnabled())
            {
                logger.debug("successfully removed asset metadata properties for asset [" + assetClientKey + "] from metadata queue.");
            }
        }
        else if (command.isHeader("ASSET.METADATA.REMOVE"))
        {
            // Exactly two parameters: the asset key and the metadata key to take out of the queue.
            command.validateParameterCount(2);

            //
            // "ASSET.METADATA.REMOVE"<asset-client-key>", "<metadata-key>"' -
            //    removes specific asset metadata property not already registered on remote RMS server (with this client key and metadata key)
            //

            String assetClientKey = command.getParameter(0);
            String metadataKey = command.getParameter(1);

            if (logger.isDebugEnabled())
            {
                logger.debug("removing asset metadata property [" + metadataKey + "] for asset [" + assetClientKey + "] from metadata queue.");
            }

            // Both failure paths throw a RuntimeException rather than returning false. An asset
            // with no queue entry, or a key not found in its list, therefore reaches the caller as
            // an error, not as an unhandled command.
            if (this.assetMetadataQueue.containsKey(assetClientKey))
            {
                List metadataQueue = (List) this.assetMetadataQueue.get(assetClientKey);

                Iterator<RmsMetadataProperty> iterator = metadataQueue.iterator();
                boolean found = false;

                while (iterator.hasNext())
                {
                    RmsMetadataProperty rmsMetadataProperty = iterator.next();

                    // Metadata keys are matched ignoring case, unlike the asset keys of the map.
                    // Only the first match is removed, so when duplicates are queued one REMOVE
                    // leaves the later copy.
                    if (rmsMetadataProperty.getKey().equalsIgnoreCase(metadataKey))
                    {
                        // The list is changed directly while being iterated, and the break that
                        // follows means the iterator is never advanced after the change. The list
                        // stays in the map even when this removes its last entry.
                        metadataQueue.remove(rmsMetadataProperty);

                        found = true;

                        break;
                    }
                }

                if (!found)
                {
                    throw new RuntimeException("no asset metadata key exists [" + metadataKey + "] for asset [" + assetClientKey + "] in metadata queue");
                }

                if (logger.isDebugEnabled())
                {
                    logger.debug("successfully removed asset metadata property [" + metadataKey + "] for asset [" + assetClientKey + "] from metadata queue.");
                }

                // This path returns directly and does not reach the shared return at the end of
                // the method.
                return true;
            }

            throw new RuntimeException("no asset metadata for asset [" + assetClientKey + "] in metadata queue");
        }
        else if (command.isHeader("ASSET.METADATA.EXCLUDE"))
        {
            // Two or three parameters: the asset key, the metadata key and an optional exclude
            // flag.
            command.validateParameterCount(2, 3);

            //
            // "ASSET.METADATA.EXCLUDE"<asset-client-key>"[", "<metadata-key>"[", "<exclude (default=TRUE)>"]]' -
            //    exclude specific asset metadata property; adds asset metadata property to system property exclusion list
            //

            boolean exclude = true;

            String assetClientKey = command.getParameter(0);
            String metadataKey = command.getParameter(1);

            // Without a usable third value the flag stays true. With one, StringUtil.getBoolean
            // converts its text, so the same command can add a key to the exclusion listing or
            // take it off.
            if (command.hasParameterValueAt(2))
            {
                // remove/add exclude flag for metadata key
                exclude = StringUtil.getBoolean(command.getParameter(2));
            }

            if (exclude)
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("adding asset [" + assetClientKey + "] metadata property [" + metadataKey + "] to the RMS asset metadata exclusion" + " listing.");
                }
            }
            else
            {
                if (logger.isInfoEnabled())
                {
                    logger.info("removing asset [" + assetClientKey + "] metadata property [" + metadataKey + "] from the RMS asset metadata " + "exclusion listing.");
                }
            }

            // Goes straight to the service, like DELETE and UPDATE, and sends no reply.
            this.rmsServiceTracker.getAssetManagementService().excludeMetadataProperty(assetClientKey, metadataKey, exclude);
        }
        else
        {
            // Headers with the 'ASSET.METADATA' prefix that match none of the branches are left
            // unhandled.
            return false;
        }

        // command was handled
        return true;
    }

    /**
     * Builds a map keyed by command header with one CommandDescription per command handled above,
     * each made through CommandDescription.Creator. Parameters are listed in the order the
     * handlers read them. The boolean passed to each CommandParameter is true for parameters the
     * syntax comments show as mandatory and false for the bracketed optional ones.
     */
    @Override
    public void createCommandDescriptions()
    {
        // A new map is assigned on every call, so repeated calls rebuild the descriptions rather
        // than add to an earlier map.
        this.commandDescriptions = new HashMap();

        //
        // "<cmd> "?ASSET.METADATA"<asset-client-key>", "<metadata-key>"
        //

        this.commandDescriptions.put("?ASSET.METADATA",
                                     (new CommandDescription.Creator("?ASSET.METADATA"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .addParameter(new CommandParameter("metadata-key", false))

                                             .create());

        //
        // "ASSET.METADATA.DELETE"<asset-client-key>", "<metadata-key>"
        //

        this.commandDescriptions.put("ASSET.METADATA.DELETE",
                                     (new CommandDescription.Creator("ASSET.METADATA.DELETE"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .addParameter(new CommandParameter("metadata-key", true))
                                             .create());

        //
        // "ASSET.METADATA.UPDATE"<asset-client-key>", "<metadata-key>", "<metadata-value>"[", "<metadata-hyperlink-name>", "<metadata-hyperlink-url>"]'\r
        //

        this.commandDescriptions.put("ASSET.METADATA.UPDATE",
                                     (new CommandDescription.Creator("ASSET.METADATA.UPDATE"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .addParameter(new CommandParameter("metadata-key", true))
                                             .addParameter(new CommandParameter("metadata-value", true))
                                             .addParameter(new CommandParameter("metadata-hyperlink-name", false))
                                             .addParameter(new CommandParameter("metadata-hyperlink-url", false))
                                             .create());

        //
        // "<cmd> "ASSET.METADATA"<asset-client-key>", "<metadata-key>", "<metadata-name>", "<metadata-value>
        //     ["<metadata-data-type (default=STRING)>", "<metadata-read-only (default=TRUE)"
        //     [", "<metadata-hyperlink-name>", "<metadata-hyperlink-url>"]]'\r
        //

        this.commandDescriptions.put("ASSET.METADATA",
                                     (new CommandDescription.Creator("ASSET.METADATA"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .addParameter(new CommandParameter("metadata-key", true))
                                             .addParameter(new CommandParameter("metadata-name", true))
                                             .addParameter(new CommandParameter("metadata-value", true))
                                             .addParameter(new CommandParameter("metadata-data-type (default=STRING)", false))
                                             .addParameter(new CommandParameter("metadata-read-only (default=TRUE)", false))
                                             .addParameter(new CommandParameter("metadata-hyperlink-name", false))
                                             .addParameter(new CommandParameter("metadata-hyperlink-url", false))
                                             .create());

        //
        // "ASSET.METADATA.SUBMIT"<asset-client-key>'
        //

        this.commandDescriptions.put("ASSET.METADATA.SUBMIT",
                                     (new CommandDescription.Creator("ASSET.METADATA.SUBMIT"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .create());

        //
        // "ASSET.METADATA.CLEAR"<asset-client-key>'"
        //

        this.commandDescriptions.put("ASSET.METADATA.CLEAR",
                                     (new CommandDescription.Creator("ASSET.METADATA.CLEAR"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .create());

        //
        // "ASSET.METADATA.REMOVE"<asset-client-key>", "<metadata-key>"'
        //

        this.commandDescriptions.put("ASSET.METADATA.REMOVE",
                                     (new CommandDescription.Creator("ASSET.METADATA.REMOVE"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .addParameter(new CommandParameter("metadata-key", true))
                                             .create());

        //
        // "ASSET.METADATA.EXCLUDE"<asset-client-key>"[", "<metadata-key>"[", "<exclude (default=TRUE)>"]]'
        //

        this.commandDescriptions.put("ASSET.METADATA.EXCLUDE",
                                     (new CommandDescription.Creator("ASSET.METADATA.EXCLUDE"))
                                             .addParameter(new CommandParameter("asset-client-key", true))
                                             .addParameter(new CommandParameter("metadata-key", false))
                                             .addParameter(new CommandParameter("exclude (default=TRUE)", false))
                                             .create());
    }

}
