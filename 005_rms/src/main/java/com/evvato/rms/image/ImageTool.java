/*
 * A command-line tool that stores one image file through the imageManager bean and can also link
 * the saved image to a dictionary key. main checks the argument count, and setup builds a Spring
 * context from springFiles and reads the file name, the category and the optional key. execute
 * then runs addImage inside one transaction. setup must run before execute, because execute and
 * addImage use the fields that setup fills.
 */
package com.evvato.rms.image;

import com.evvato.rms.dto.image.ImageDictionaryDto;
import com.evvato.rms.dto.image.ImageDto;
import com.evvato.rms.service.image.ImageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class ImageTool {
	public final String[] springFiles =
		{ "/applicationContext-service.xml" };

	private Logger log = LoggerFactory.getLogger(getClass());
	
	private ApplicationContext context;
	private ImageManager imageManager;
	private TransactionTemplate tt;
	private String filename;
	private String key;
	private Long category;
	

	public static void main(String[] args) {
		ImageTool tool = new ImageTool();
		// Two arguments give the file and the category, and a third gives the dictionary key; any
		// other count only prints the usage line.
		if ((args.length != 3) && (args.length != 2)) {
			System.err.println("Usage:  java ImageTool <image file> <image category id> [<dictionary key>] ");
		} else {
			tool.setup(args);
			tool.execute();
		}
	}

	public void setup(String[] args) {
		log.info("Setting up ImageTool...");
		context = new ClassPathXmlApplicationContext(springFiles);
		imageManager = (ImageManager)context.getBean("imageManager");
		tt = new TransactionTemplate((PlatformTransactionManager)context.getBean("transactionManager"));
		filename = args[0];
		// A category that is not a number makes parseLong throw NumberFormatException after the
		// Spring context has been built but before any file is read.
		category = Long.parseLong(args[1]);
		if (args.length == 3) {
			key = args[2];
		}
	}
	
	public void execute() {
		final ImageTool tool = this;
		log.info("Executing ImageTool...");
		// The callback runs addImage in a transaction taken from the context's transactionManager.
		// A runtime exception from addImage, such as the IllegalStateException for an unreadable
		// file, rolls that transaction back.
		tt.execute(new TransactionCallback<Object>(){
			public Object doInTransaction(TransactionStatus arg0) {
				tool.addImage();
				return null;
			}
		});
		log.info("ImageTool complete!");
	}
	
	public void addImage() {
		try {
			File f = new File(filename);
			log.debug("File size = {}", f.length());
			// The buffer is sized to the whole file so that one read can fill it. A missing file
			// reports length 0, and opening it then throws the IOException handled below.
			ByteBuffer buffer = ByteBuffer.allocate((int)(f.length()));
			FileInputStream fis = new FileInputStream(f);
			FileChannel channel = fis.getChannel();
			int read;
			try {
				// A single channel read; its byte count is only logged, while buffer.array() below
				// hands over the whole backing array, which is sized to the file length.
				read = channel.read(buffer);
			} finally {
				fis.close();
			}
			log.debug("Read {} bytes", read);
			ImageDto dto = new ImageDto();
			dto.setName(f.getName());
			dto.setImage(buffer.array());
			dto.setImageCategory(category);
			log.debug("About to save {}, size={}", dto.getName(), dto.getImage().length);
			dto = imageManager.saveImage(dto);
			// The dictionary entry is saved only when a key was given, and it is tied to the id of
			// the image returned by saveImage.
			if (key != null) {
				ImageDictionaryDto dictionary = new ImageDictionaryDto(key);
				dictionary = imageManager.saveImageDictionary(dto.getId(), dictionary);
			}
		} catch (IOException ex) {
			log.error("IOException: {}", ex.getMessage(), ex);
			throw new IllegalStateException("Unable to read image file " + filename, ex);
		}
	}

}
