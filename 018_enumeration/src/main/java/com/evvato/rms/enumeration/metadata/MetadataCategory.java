/*
 * Names the scopes that metadata can apply to. Integer codes decode singly with valueOf(int), or
 * in bulk with arrayOf, which calls valueOf once per entry.
 */
package com.evvato.rms.enumeration.metadata;

import java.io.Serializable;

public enum MetadataCategory implements Serializable
{
	ALL_LOCATIONS("All Locations"),
	LOCATION_GROUP("Location Group"),
	ALL_ASSETS("All Assets"),
	ASSET_TYPE("Asset Type");
	
	private String name;
	
	private MetadataCategory(String name) 
	{
		this.name = name;
	}
	
	public String toString() { return name; };
	
	
	public static MetadataCategory valueOf(int ordinal)
	{
		switch (ordinal) 
		{
			case 0:		return ALL_LOCATIONS;
			case 1: 	return LOCATION_GROUP;
			case 2:		return ALL_ASSETS;
			case 3:		return ASSET_TYPE;
			// Codes outside 0 to 3 yield null, and arrayOf passes that null into its result.
			default:	return null;
		}
	}
	
	/**
	 * Returns null for a null array, and otherwise an array of the same length in the same order.
	 * An unknown code leaves null in its slot, and a null element throws NullPointerException when
	 * it is unboxed to int.
	 */
	public static MetadataCategory[] arrayOf(Integer... ordinals)
	{
		MetadataCategory[] result = null;
		
		if (ordinals != null)
		{
			result = new MetadataCategory[ordinals.length];
			
			int x = 0;
			
			for(Integer id : ordinals)
			{
				result[x++] = valueOf(id);
			}
		}
		
		return result;
	}
}
