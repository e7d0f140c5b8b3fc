/*
 * Groups client messages and per-location hotlist counts into one clientMessages XML document.
 * Both lists are created lazily on first access, and neither has a setter.
 */
package com.evvato.rms.dto.client;

import com.evvato.rms.dto.hotlist.HotlistLocationCountDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "clientMessages")
@XmlAccessorType(XmlAccessType.NONE)
public class ClientMessagesDto {

	private List<HotlistLocationCountDto> locationHotlistCounts;
	private List<ClientMessageDto> messages;
	
	public ClientMessagesDto() {
		super();
	}
	/**
	 * Binds as a <messages> wrapper holding <clientMessage> children. On unmarshal, JAXB adds into
	 * the list this getter returns, so the lazy creation keeps that list mutable and never null.
	 */
	@XmlElementWrapper(name = "messages")
	@XmlElement(name="clientMessage")
	public List<ClientMessageDto> getMessageList() {
		if (this.messages == null) {
			this.messages = new ArrayList<ClientMessageDto>();
		}
		return this.messages;
	}
	
	/**
	 * Uses the same pattern: a <hotlistCounts> wrapper with one <location> element per count.
	 */
	@XmlElementWrapper(name = "hotlistCounts")
	@XmlElement(name="location")
	public List<HotlistLocationCountDto> getLocationHotlistCounts() {
		if (this.locationHotlistCounts == null) {
			this.locationHotlistCounts = new ArrayList<HotlistLocationCountDto>();
		}
		return this.locationHotlistCounts;
	}
}
