package com.evvato.rms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class ServicesContextTest {
	@BeforeAll
	static void catalog() throws Exception {
		TestCatalog.create("ctx", 16161);
	}

	@Test
	void contextStarts() {
		ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext();
		ctx.getEnvironment().setActiveProfiles("web", "default");
		ctx.setConfigLocation("/applicationContext-service.xml");
		ctx.refresh();
		assertTrue(ctx.containsBean("assetManager"));
		ctx.close();
	}
}
