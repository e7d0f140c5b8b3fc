package com.evvato.rms.assembler.image;

import com.evvato.rms.assembler.EntityAssembler;
import com.evvato.rms.dto.image.ImageDictionaryDto;
import com.evvato.rms.model.image.ImageDictionary;

/**
 * An assembler that translates between {@code ImageDictionary} and
 * {@code ImageDictionaryDto} objects.
 */
public class ImageDictionaryAssembler extends EntityAssembler<ImageDictionary, ImageDictionaryDto> {

}
