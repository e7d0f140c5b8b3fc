/*
 * Exposes HTTP endpoints for client gateways. They look gateways up, assign, replace,
 * re-initialise, delete and disconnect them, save their credentials, and list the assets behind a
 * gateway. Each handler logs the request URI and delegates to the ClientManager, except the asset
 * listing, which uses the AssetManager. List results are wrapped in ClientGatewaysDto or AssetsDto
 * so that every response body is a JSON object. The bulk delete and bulk disconnect return no body
 * and set status 204 instead. Both managers are injected through setters and must be set before
 * any request arrives.
 */
package com.evvato.rms.rest.ui.controller.clientgateway;

import com.evvato.rms.dto.asset.AssetsDto;
import com.evvato.rms.dto.client.ClientGatewayDto;
import com.evvato.rms.dto.client.ClientGatewaysDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.asset.AssetManager;
import com.evvato.rms.service.client.ClientManager;

import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ClientGatewayUiController extends BaseController {
	/**
	 * Handles every gateway operation in this controller; it stays null until setClientManager is
	 * called.
	 */
	private ClientManager clientManager;
	/**
	 * Used only by getAssetsByClientId.
	 */
	private AssetManager assetManager;

    @ApiOperation("API to fetch unassigned client gateway list.")
    @RequestMapping(value = "/getUnassignedClientGateways", method = { RequestMethod.GET,RequestMethod.HEAD },produces = { "application/json"})
    public ClientGatewaysDto getUnassignedClientGateways(HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (getUnassignedClientGateways) - {}", request.getRequestURI());
        ClientGatewaysDto gateways = new ClientGatewaysDto();
        // Same wrapping pattern as the other list endpoints: the manager's list becomes the
        // clientGateways field of a new wrapper.
        gateways.setClientGateways(clientManager.getUnassignedClientGateways());
        return gateways;
    }
    
    @ApiOperation("API to fetch client gateway list for given location group id.")
    @RequestMapping(value = "/getClientGatewaysByLocationGroupId/{id}", method = { RequestMethod.GET,RequestMethod.HEAD },produces = { "application/json"})
    public ClientGatewaysDto getClientGatewaysByLocationGroup(@PathVariable("id")Long locationGroupId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (getUnassignedClientGateways) - {}", request.getRequestURI());
    	ClientGatewaysDto gateways = new ClientGatewaysDto();
        // The location group id is taken from the {id} path segment.
        gateways.setClientGateways(clientManager.getClientGatewaysByLocationGroup(locationGroupId));
        return gateways;
    }
	
	
	@ApiOperation("Fetch Client Gateway(s) for given location.")
	@RequestMapping(value="/getClientGatewaysByLocation/{locationId}",method = { RequestMethod.GET,RequestMethod.HEAD },produces = { "application/json"})
	public ClientGatewaysDto getClientGatewaysByLocation(@PathVariable("locationId")Long locationId,HttpServletRequest request
	,HttpServletResponse response){
	    log.debug( "GET/HEAD (getClientGatewaysByLocation) - {}", request.getRequestURI() );
		ClientGatewaysDto clientGatewayDto=new ClientGatewaysDto();
		
		// The location id comes from the path segment, and the manager's gateways for that
		// location are returned inside the wrapper.
		clientGatewayDto.setClientGateways(clientManager.getClientGatewaysByLocation(locationId));
		
		return clientGatewayDto;
	}
	
	/*
	 * Top level API for client gateway assignment to RMS location(s).
	 * @param clientGateway - client gateway to be assigned
	 * @param request
	 * @param response
	 * @return entity as stored in the RMS database.
	 */
	@RequestMapping(value = "/assignClientGatewayToLocation", method=RequestMethod.POST, produces = { "application/json"})
	@ApiOperation("This method is to assign clientGateway to a location.")
	public ClientGatewayDto assignClientGateway(@RequestBody ClientGatewayDto clientGateway,HttpServletRequest request,HttpServletResponse response) {
	    log.debug("POST (assignClientGateway) - {}", request.getRequestURI());
	    // The body DTO is forwarded unchanged, and the DTO the manager returns becomes the
	    // response.
	    return clientManager.assignLocation(clientGateway);
	}
	
	@RequestMapping(value = "/replaceClientGateway/{existingClientGatewayId}", method=RequestMethod.POST, produces = { "application/json"})
	@ApiOperation("This method is to replace clientGateway from a location.")
	public ClientGatewayDto replaceClientGateway(@PathVariable("existingClientGatewayId")Long existingClientGatewayId,@RequestParam("clientGatewayId")Long replacementClientGatewayId,HttpServletRequest request,HttpServletResponse response) {
		log.debug("POST (replaceClientGateway) - {}", request.getRequestURI());
		// The existing gateway id comes from the path and the replacement from the required
		// clientGatewayId query parameter. For example, POST
		// /replaceClientGateway/5?clientGatewayId=9 asks the manager to put gateway 9 in place of
		// gateway 5.
		return clientManager.replaceClientGateway(existingClientGatewayId, replacementClientGatewayId);
	}
	
	@RequestMapping(value = "/reInitializeClientGateway/{id}", method=RequestMethod.POST, produces = { "application/json"})
	@ApiOperation("This method is to re-initialize clientGateway.")
	public boolean reassignClientGateway(@PathVariable("id")Long clientGatewayId,HttpServletRequest request,HttpServletResponse response) {
	    log.debug("POST (reassignClientGateway) - {}", request.getRequestURI());
	    // Calls the manager's re-initialisation for the gateway id in the path and returns its
	    // boolean as the response body.
	    return clientManager.reinitializeClientGateway(clientGatewayId);
	}
	
	/**
	 * Delete one or more client gateways.
	 * @param gateways wrapper to contain the list of gateways
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/deleteGateways", method=RequestMethod.DELETE)
	@ApiOperation("Delete client gateway(s). Multiple delete can be performed.")
	public void deleteGateways(@RequestBody ClientGatewaysDto gateways, HttpServletRequest request, HttpServletResponse response)
	{
	    log.debug("DELETE (deleteGateways) - {}", request.getRequestURI());
	    
	    // The whole list from the DELETE request body goes to the manager in a single call.
	    clientManager.deleteClientGateways(gateways.getClientGateways());
	    
	    // The status is set only after the manager call returns, so a thrown exception skips it;
	    // the void return means no body is written.
	    response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}
	
	@RequestMapping(value = "/disconnectGateway", method=RequestMethod.POST)
	@ApiOperation("Disconnect client Gateway")
	public boolean disconnectGateway( @RequestBody ClientGatewayDto cgd, HttpServletRequest request, HttpServletResponse response)
	{
	    log.debug("POST (disconnectGateway) - {}", request.getRequestURI());
	    // Only the id of the posted gateway DTO is used; all its other fields are ignored.
	    return clientManager.disconnectClientGateway( cgd.getId() );
	}
	@RequestMapping(value = "/disconnectGateways", method=RequestMethod.POST)
	@ApiOperation("Disconnect client Gateways, Muliple Gateways we can disconnect")
	public void disconnectGateways( @RequestBody ClientGatewaysDto cgd, HttpServletRequest request, HttpServletResponse response)
	{
	    log.debug("POST (disconnectGateways) - {}", request.getRequestURI());
	    // The full gateway list is passed to the manager in one call, and on normal return the
	    // response carries status 204 with no body.
	    clientManager.disconnectClientGateways( cgd.getClientGateways() );
	    response.setStatus( HttpServletResponse.SC_NO_CONTENT);
	}
	
	
	
	@RequestMapping(value = "/saveClientGatewayCredentials", method=RequestMethod.POST, produces= {"application/json"})
	@ApiOperation("This method is to saveClientGatewayCredentials.")
	public ClientGatewayDto saveClientGatewayCredentials(@RequestBody ClientGatewayDto clientGateway,HttpServletRequest request,HttpServletResponse response) {
	    log.debug("POST (saveClientGatewayCredentials) - {}", request.getRequestURI());
	    // The whole posted DTO, credentials included, is forwarded, and the manager's stored
	    // result is returned.
	    return clientManager.saveClientGatewayCredentials(clientGateway);
	}
	
	@ApiOperation("Fetch asset list for given client gateway id.")
    @RequestMapping(value = "/getAssetsByClientId/{clientGatewayId}", method = { RequestMethod.GET,RequestMethod.HEAD },produces = { "application/json"})
    public AssetsDto getAssetsByClientId(@PathVariable("clientGatewayId")Long clientGatewayId, HttpServletRequest request, HttpServletResponse response) {
        log.debug("GET/HEAD (getAssetsByClientId) - {}", request.getRequestURI());
        AssetsDto assetList = new AssetsDto();
        // The AssetManager, not the ClientManager, supplies the assets for the gateway id given in
        // the path.
        assetList.setAssets(assetManager.getAssetsByClientGatewayId(clientGatewayId));
        return assetList;
    }
	
	public ClientManager getClientManager() {
		return clientManager;
	}


	/**
	 * Must be called during setup, before any gateway handler runs.
	 */
	public void setClientManager(ClientManager clientManager) {
		this.clientManager = clientManager;
	}


	public AssetManager getAssetManager() {
		return assetManager;
	}


	/**
	 * Must be called before getAssetsByClientId is used.
	 */
	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

    

	
}
