package com.evvato.rms.assembler.image;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.model.image.Image;

/**
 * An assembler that translates between {@code Image} and {@code ImageDto}
 * objects.
 */
public class ImageAssembler extends EntityAssembler<Image, ImageDto> {

}
