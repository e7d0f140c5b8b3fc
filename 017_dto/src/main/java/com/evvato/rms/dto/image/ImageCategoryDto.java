/*
 * Holds an image category's id, name, maximum height and maximum width, with getters, setters and
 * a labelled multi-line toString.
 */
package com.evvato.rms.dto.image;

import java.io.Serializable;
import java.util.Formatter;

public class ImageCategoryDto implements Serializable
{
	
	private static final long serialVersionUID = -8190265377564045350L;
	/**
	 * -1 is the id set by the no-argument constructor, and it stays until setId or the full
	 * constructor gives another value.
	 */
	private static final long TRANSIENT = -1l;

	private long id = TRANSIENT;
	private String name;
	private long maximumHeight;
	private long maximumWidth;
	
	public ImageCategoryDto()
	{
	
	}
	
	public ImageCategoryDto( long id, String name, long maximumHeight, long maximumWidth )
	{
		this.id = id;
		this.name = name;
		this.maximumHeight = maximumHeight;
		this.maximumWidth = maximumWidth;
	}

	public long getId()
	{
		return id;
	}

	public void setId( long id )
	{
		this.id = id;
	}


	public String getName()
	{
		return name;
	}


	public void setName( String name )
	{
		this.name = name;
	}


	public long getMaximumHeight()
	{
		return maximumHeight;
	}


	public void setMaximumHeight( long maximumHeight )
	{
		this.maximumHeight = maximumHeight;
	}


	public long getMaximumWidth()
	{
		return maximumWidth;
	}


	public void setMaximumWidth( long maximumWidth )
	{
		this.maximumWidth = maximumWidth;
	}



	@Override
	public String toString() 
	{
		// Each label is right-aligned in a 20-character column and the numbers are printed with
		// %d. Example: a fresh instance prints "ID = -1" with the label padded to 20 characters.
		try (Formatter f = new Formatter(new StringBuilder(500))) 
		{
			f.format( "ImageCategoryDto.toString()\n" );

			f.format( "%20s = %d\n", "ID",			      this.getId() );
			f.format( "%20s = %s\n", "Name",             this.getName() );
			f.format( "%20s = %d\n", "Max Height",			      this.getMaximumHeight() );
			f.format( "%20s = %d\n", "Max Width",             this.getMaximumWidth() );
			
			return f.toString();
		}
	}
	
	
	
}
