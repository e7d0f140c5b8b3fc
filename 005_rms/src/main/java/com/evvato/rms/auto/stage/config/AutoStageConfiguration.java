/*
 * Spring configuration that wires a RestOperations for the Auto Stage calls. A default Apache
 * HttpClient is wrapped in an RmsComponentsClientHttpRequestFactory, and the RestTemplate built on
 * it gets AutoStageResponseErrorHandler so error statuses surface as exceptions. The bean methods
 * call each other directly. In a @Configuration class Spring routes those calls to the container's
 * singletons, so the factory and the template share one client.
 */
package com.evvato.rms.auto.stage.config;

import com.evvato.rms.auto.stage.AutoStageResponseErrorHandler;
import com.evvato.rms.http.client.RmsComponentsClientHttpRequestFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

@Configuration
public class AutoStageConfiguration {

  @Bean
  public HttpClient httpClient() {
    return createHttpClient();
  }

  /**
   * Spring invokes the factory's destroy method when the context shuts down.
   */
  @Bean(destroyMethod = "destroy")
  public ClientHttpRequestFactory clientHttpRequestFactory() {
    return new RmsComponentsClientHttpRequestFactory(httpClient());
  }

  @Bean
  public ResponseErrorHandler responseErrorHandler() {
    return new AutoStageResponseErrorHandler();
  }

  @Bean
  public RestOperations restOperations() {
    RestTemplate rest = new RestTemplate(clientHttpRequestFactory());
    rest.setErrorHandler(responseErrorHandler());

    return rest;
  }

  /**
   * Builds a client from HttpClientBuilder defaults only; no timeouts or pool limits are set here.
   */
  static HttpClient createHttpClient() {
    HttpClientBuilder clientBuilder = HttpClientBuilder.create();

    CloseableHttpClient hc = clientBuilder.build();

    return hc;
  }
}
