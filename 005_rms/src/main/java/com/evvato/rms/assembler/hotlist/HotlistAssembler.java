/*
 * Maps Hotlist entities to HotlistDto objects using only inherited EntityAssembler behaviour.
 */
package com.evvato.rms.assembler.hotlist;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.hotlist.HotlistDto;
import com.evvato.rms.model.hotlist.Hotlist;

public class HotlistAssembler extends EntityAssembler<Hotlist, HotlistDto> {

}
