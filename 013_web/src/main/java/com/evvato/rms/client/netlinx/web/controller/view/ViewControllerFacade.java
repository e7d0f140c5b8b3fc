/*
 * Gathers view controllers into a list that the facade owns. Each new facade creates one
 * ConfigurationViewController and adds it, so the list starts with exactly that entry.
 */
package com.evvato.rms.client.netlinx.web.controller.view;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ViewControllerFacade {
   public static final String API_BASE_URL = "";

   /**
    * Controllers are kept in the order they are added. The configuration controller is also held
    * in its own field, which refers to the same object.
    */
   private List<ViewController> viewControllers = new ArrayList<ViewController>();

   private ConfigurationViewController configurationViewController = new ConfigurationViewController();

   public ViewControllerFacade() {
      viewControllers.add(configurationViewController);
   }

   public void doGet(HttpServletRequest request, HttpServletResponse response) throws IllegalAccessException,
         IllegalArgumentException, InvocationTargetException, IOException {

   }
}
