/*
 * Holds one annotation on an internal log entry: its text, a DateTimeDto timestamp, the annotating
 * user and parent log as numeric ids, and the user's display name. toString adds an indented block
 * of timestamp, text and user name after the BaseDto output, and leaves the two ids out.
 */
package com.evvato.rms.dto.logging;

import com.evvato.rms.dto.BaseDto;
import com.evvato.rms.dto.misc.DateTimeDto;

import java.util.Formatter;

public class InternalLogAnnotationDto extends BaseDto {

	private static final long serialVersionUID = -8921319562445676146L;
	
	private DateTimeDto timestamp;
	private String annotation;
	private Long user;
	private String userName;
	private Long internalLog;

	// Getters & Setters
	public void setTimestamp(DateTimeDto timestamp) {
		this.timestamp = timestamp;
	}
	public DateTimeDto getTimestamp() {
		return timestamp;
	}
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
	public String getAnnotation() {
		return annotation;
	}
	public void setUser(Long user) {
		this.user = user;
	}
	public Long getUser() {
		return user;
	}
	public void setInternalLog(Long internalLog) {
		this.internalLog = internalLog;
	}
	public Long getInternalLog() {
		return internalLog;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserName() {
		return userName;
	}
	
	
	public String toString() {
		// The timestamp is dereferenced without a null check below, so it must be set before
		// toString is called. The result is read inside the try because a closed Formatter rejects
		// toString.
		try (Formatter f = new Formatter(new StringBuilder(500));) {
			f.format("InternalLogAnnotationDto.toString()\n");
			f.format(super.toString());
			f.format("     %20s = %s\n", "Timestamp", timestamp.getTimeText());
			f.format("     %20s = %s\n", "Annotation", annotation);
			f.format("     %20s = %s\n", "UserName", userName);
			
			return f.toString();
		} 
		
	}
}
