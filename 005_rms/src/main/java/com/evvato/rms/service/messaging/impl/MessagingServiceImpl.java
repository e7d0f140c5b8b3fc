/*
 * Turns a LocationMessage entity into deliveries to the gateways of each target location. A plain
 * send marks the message as a non-response and merges the given locations with the members of the
 * given groups into one ordered set. For each gateway found for a location, it either hands the
 * legacy service an XML-like fragment or attaches and persists a display_message ClientMessage.
 * The service-provider path marks the message as a response and walks the given locations
 * directly. Gateways are found per location together with the asset type loaded by id -12.
 */
package com.evvato.rms.service.messaging.impl;

import com.evvato.rms.dao.asset.AssetTypeDao;
import com.evvato.rms.dao.client.ClientGatewayDao;
import com.evvato.rms.dao.client.ClientMessageDao;
import com.evvato.rms.dao.messaging.LocationMessageDao;
import com.evvato.rms.model.asset.AssetType;
import com.evvato.rms.model.client.ClientGateway;
import com.evvato.rms.model.client.ClientMessage;
import com.evvato.rms.model.location.Location;
import com.evvato.rms.model.location.LocationGroup;
import com.evvato.rms.model.messaging.LocationMessage;
import com.evvato.rms.service.asset.AssetService;
import com.evvato.rms.service.legacy.LegacyService;
import com.evvato.rms.service.messaging.MessagingService;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class MessagingServiceImpl implements MessagingService
{
	private Logger log = LoggerFactory.getLogger(this.getClass());

	private MessageSource messageSource;
	private LegacyService legacyService;
	private AssetService assetService;
	
	private ClientGatewayDao clientGatewayDao;
	private ClientMessageDao clientMessageDao;
	
	private LocationMessageDao locationMessageDao;
	private AssetTypeDao assetTypeDao;
	
	public MessagingServiceImpl()
	{
		log.trace("MessagingServiceImpl");
	}
	
	@Override
	public LocationMessage getLocationMessage(long messageId)
	{
		return locationMessageDao.findById(messageId, false);
	}
	
	/**
	 * Builds three sibling elements with no enclosing root. Only the text is escaped, because the
	 * type is an enum constant name and the timeout a value. For message "Hi & bye", type T and
	 * timeout 30 the result is <msg>Hi &amp; bye</msg><type>T</type><timeout>30</timeout>, and a
	 * null text yields <msg>null</msg>.
	 */
	private String formatLegacyMessage(LocationMessage msg) {
		return "<msg>" + escapeXml(msg.getMessage()) + "</msg>" +
				"<type>" + msg.getLocationMessageType().name() + "</type>" +
				"<timeout>" + msg.getTimeout() + "</timeout>";
	}
	
	/**
	 * Each character is visited once, so the & inside an emitted entity is never escaped again.
	 * For example, "a<b & c" becomes "a&lt;b &amp; c". Null input returns null.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	@Override
	public void sendMessageToLocations(LocationMessage locationMessage, List<Location> locations, List<LocationGroup> locationGroups)
	{
		log.debug("sending message: {}", locationMessage.getMessage());
		
		// The flag is set on the caller's entity, so it is still false after the call; the
		// response path sets it to true.
		locationMessage.setResponse(false);
		
		// Group members are collected with the given locations into a local set, so a location
		// reached twice is sent the message once and the caller's list is left untouched.
		Set<Location> targets = new LinkedHashSet<Location>(locations);
		for(LocationGroup group : locationGroups)
		{
			targets.addAll(assetService.getLocationsByGroup(group));
		}
		
		// asset type of the client platform gateways
		AssetType assetType = assetTypeDao.findById(-12L, false);
		for (Location location : targets) {
			log.debug("SendMessage to Location: {}", location.getName());
			// The display payload is built once per location and reused for every non-legacy
			// gateway found for it, while legacy gateways get formatLegacyMessage output instead.
			String outboundMessage = ClientMessage.generateDisplayMessageData(locationMessage, location);
			
			// Find the Platform gateways that need to send this message
			for (ClientGateway gateway : clientGatewayDao.findByLocationOrAssetsOfType(location, assetType)) {
				log.debug("SendMessage to Gateway: {}", gateway.getName());
				
				// Legacy gateways get the message directly through the legacy message system
				if (gateway.isLegacy()) {
					legacyService.sendMessage(gateway, formatLegacyMessage(locationMessage));
				} else {
					// Non-legacy delivery only queues: the message is attached to the gateway and
					// persisted, and nothing is transmitted in this method.
					ClientMessage msg = new ClientMessage("display_message", outboundMessage);
					gateway.addClientMessage(msg);
					msg = clientMessageDao.makePersistent(msg);
				}
			}
		}
	}
	
	@Override
	public void sendServiceProviderRequestResponse(List<Location> locations, LocationMessage locMessage)
	{
		// Unlike the plain send there is no group expansion and no deduplication, so a location
		// listed twice is messaged twice per gateway. Legacy gateways receive the raw message
		// text, unescaped and without the msg/type/timeout wrapper.
		locMessage.setResponse(true);
		AssetType assetType = assetTypeDao.findById(-12L, false);
		for(Location loc : locations)
		{
			for(ClientGateway gateway : clientGatewayDao.findByLocationOrAssetsOfType(loc, assetType))
			{
				log.debug("SendRequestResponse to Location: {}", loc.getName());
				if (gateway.isLegacy()) {
					legacyService.sendServiceRequestResponse(gateway, locMessage.getMessage());
				} else {
					// Here the payload is regenerated for each gateway instead of once per
					// location.
					String outboundMessage = ClientMessage.generateDisplayMessageData(locMessage, loc);
					ClientMessage msg = new ClientMessage("display_message", outboundMessage);
					gateway.addClientMessage(msg);
					msg = clientMessageDao.makePersistent(msg);
				}
			}
		}
	}
	
	public void setMessageSource(MessageSource messageSource)
	{
		this.messageSource = messageSource;
	}
	public MessageSource getMessageSource()
	{
		return this.messageSource;
	}

	public void setLocationMessageDao(LocationMessageDao locationMessageDao)
	{
		this.locationMessageDao = locationMessageDao;
	}

	public LocationMessageDao getLocationMessageDao()
	{
		return this.locationMessageDao;
	}

	public void setClientGatewayDao(ClientGatewayDao clientGatewayDao) {
		this.clientGatewayDao = clientGatewayDao;
	}

	public ClientGatewayDao getClientGatewayDao() {
		return clientGatewayDao;
	}

	public LegacyService getLegacyService()
	{
		return this.legacyService;
	}

	public void setLegacyService(LegacyService legacyService)
	{
		this.legacyService = legacyService;
	}

	public AssetService getAssetService()
	{
		return this.assetService;
	}

	public void setAssetService(AssetService assetService)
	{
		this.assetService = assetService;
	}

	public ClientMessageDao getClientMessageDao() {
		return clientMessageDao;
	}

	public void setClientMessageDao(ClientMessageDao clientMessageDao) {
		this.clientMessageDao = clientMessageDao;
	}

	public AssetTypeDao getAssetTypeDao()
	{
		return this.assetTypeDao;
	}

	public void setAssetTypeDao(AssetTypeDao assetTypeDao)
	{
		this.assetTypeDao = assetTypeDao;
	}
}
