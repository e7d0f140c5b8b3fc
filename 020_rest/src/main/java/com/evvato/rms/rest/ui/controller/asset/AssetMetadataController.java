/*
 * Serves an asset's metadata: one endpoint reads its values, one adds or edits a single value, and
 * one deletes several. Deletion works by marking each value and routing the whole list through
 * AssetManager's save-list call. Every handler delegates to the assetManager field, which is set
 * only through setAssetManager.
 */
package com.evvato.rms.rest.ui.controller.asset;

import com.evvato.rms.dto.metadata.MetadataValueDto;
import com.evvato.rms.dto.metadata.MetadataValuesDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetMetadataController extends BaseController {
	
	private Logger log = LoggerFactory.getLogger(this.getClass());
	private AssetManager assetManager;

	@ApiOperation("Fetch Asset metadata based on asset id.")
	@RequestMapping(value="/getMetadatabyAssetId/{id}", method = { RequestMethod.GET,RequestMethod.HEAD }, produces = "application/json")	
	public MetadataValuesDto getMetadataByAssetId(@PathVariable("id") Long assetId, HttpServletRequest request,HttpServletResponse response) {
		MetadataValuesDto metadataValuesDto = new MetadataValuesDto();
		log.debug("GET/HEAD (getMetadataByLocationId) - {}", request.getRequestURI());
		// The manager's metadata list is wrapped in a new MetadataValuesDto, so the response is a
		// JSON object.
		metadataValuesDto.setMetadataList(assetManager.getMetadataByAssetId(assetId));
		return metadataValuesDto;
	}
	
	@ApiOperation("Add/Edit Asset Metadata.(Operation 1- ADD, 2-EDIT)")
	@RequestMapping(value="/saveAssetMetadata/{assetId}", method=RequestMethod.POST, produces="application/json")
	public MetadataValueDto saveAssetMetadata(@RequestBody MetadataValueDto metadataValueDto,@PathVariable("assetId") String assetId, HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (saveAssetMetadata) - {}", request.getRequestURI());
		
		// assetId arrives as text, and Long.parseLong runs before the manager call. A non-numeric
		// id therefore throws NumberFormatException and nothing is saved.
		return assetManager.saveAssetMetadata(Long.parseLong(assetId), metadataValueDto);
	}
	
	@ApiOperation("delete Asset Metadata(s).")
	@RequestMapping(value="/deleteAssetMetadatas/{assetId}", method=RequestMethod.DELETE, produces="application/json")
	public void deleteAssetMetadatas (@RequestBody List<MetadataValueDto> metadataValueDtos,@PathVariable("assetId") String assetId,HttpServletRequest request,HttpServletResponse response) {
		log.debug("DELETE (deleteAssetMetadatas) - {}", request.getRequestURI());
		// Deletion goes through the save path, with each non-null entry given operation code 3.
		// Null entries are skipped here but stay in the list that is passed on.
		for (MetadataValueDto dto  : metadataValueDtos) {
			if(dto !=null){
				dto.setOperation(3);
			}
		}		
		// The id is parsed only after the loop, so a bad id fails with the DTOs already marked but
		// before the manager sees them. 204 is set only after saveAssetMetadataList returns.
		assetManager.saveAssetMetadataList(Long.parseLong(assetId), metadataValueDtos);
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	
	
}
