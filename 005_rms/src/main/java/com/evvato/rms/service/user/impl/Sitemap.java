package com.evvato.rms.service.user.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * This class abstracts out methods to aid in getting access to
 * externalized sitemap.xml for masking the UI menu appropriately.
 *
 */
public class Sitemap {
    
    /**
     * Same property as the one used for reports: a directory prefixed directly to the file name.
     */
    public static final String CONFIG_PATH_KEY = "com.evvato.rms.config.path";
    private Logger log = LoggerFactory.getLogger(getClass());    
    private Document doc = null;
    private boolean envHosted = false;
    private boolean scheduling = false;
    private boolean classicReports = false;
    
    /**
     * This constructor reads in the sitemap.xml passed into it.   The arguments
     * define current configuration of the environment.
     * 
     * @param sitemap
     * @param userRoles
     * @param envHosted
     * @param scheduling
     * @param classicReports 
     */
    public Sitemap(String sitemap, Set<String> userRoles, boolean envHosted, boolean scheduling, boolean classicReports) {
        try {
            SAXReader reader = new SAXReader();
            // Any document that carries a DOCTYPE is rejected at parse time, so no DTD or entity
            // declaration is ever read.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setIgnoreComments(true);
            // The flags are set before parsing because restrict reads them while pruning the menu.
            this.envHosted = envHosted;
            this.scheduling = scheduling;
            this.classicReports = classicReports;
            try (InputStream in = determineInputStream(sitemap)) {
                doc = reader.read(in);
            }
            restrict(userRoles);
        } catch (DocumentException | SAXException | IOException ex) {
            log.error("Failed to parse the sitemap.xml", ex);
        }
    }
    
    /**
     * This method returns the entire sitemap document as XML.
     * 
     * @return an XML representation of the sitemap document in a String.
     */
    public String asXML() {
        if (doc != null) {
            return doc.asXML();
        }
        // the document could not be read, so return an empty string rather than null
        return "";
    }
    
    /**
     * This method returns the sitemap document as a String of XML.  This method
     * will return an empty string if there was an issue or the sitemap document
     * is null.
     * 
     * @return the sitemap document as a String
     */
    @Override
    public String toString() {
        return asXML();
    }

    protected void restrict(Set<String> userRoles) {
        if (doc != null) {
            Element root = doc.getRootElement();
            if (log.isDebugEnabled()) {
                log.debug("root element:  {}, node count = {}", root.getName(), root.elements().size());
            }
            // The walk starts at the root's direct children. The root element itself is never
            // removed.
            process(root.elements(), userRoles);
        }
    }

    /**
     * Rules apply in this order: hide flags, then visibility and roles, then container recursion.
     * Kept items lose their roles and hide-flag attributes, so the returned XML does not carry
     * them.
     */
    protected void process(List<Element> elements, Set<String> userRoles) {
        if (elements == null) {
            return;
        }
        for (Element menuItem : elements) {
            String type = menuItem.attributeValue("type");
            String name = menuItem.attributeValue("label");
            String visible = menuItem.attributeValue("visible", "true");
            String enabled = menuItem.attributeValue("enabled", "true");
            String toolTip = menuItem.attributeValue("toolTip");
            Attribute roles = menuItem.attribute("roles");
            Attribute hideWhenHosted = menuItem.attribute("hideWhenHosted");
            Attribute hideWhenNoScheduling = menuItem.attribute("hideWhenNoScheduling");
            Attribute hideWhenNoClassicReports = menuItem.attribute("hideWhenNoClassicReports");
            
            log.debug("    menuitem: name={}, nodeType={}, type={}, enabled={}, toolTip={}", name, menuItem.getNodeType(), type, enabled, toolTip);
            
            if (hideWhenHosted != null) {
                String elementValue = hideWhenHosted.getValue();
                // Only the exact strings "true" or "yes" trigger hiding. "TRUE" or "1" leave the
                // item in place.
                if (envHosted && (elementValue.equals("true") || elementValue.equals("yes"))) {
                    removeElement(menuItem);
                    continue;
                } else {
                    // remove the attribute even if it doesn't apply
                    menuItem.remove(hideWhenHosted);
                }
            }
            if (hideWhenNoScheduling != null) {
                String elementValue = hideWhenNoScheduling.getValue();
                if (!scheduling && (elementValue.equals("true") || elementValue.equals("yes"))) {
                    removeElement(menuItem);
                    continue;
                } else {
                    // remove the attribute even if it doesn't apply
                    menuItem.remove(hideWhenNoScheduling);
                }                
            }
            if (hideWhenNoClassicReports != null) {
                String elementValue = hideWhenNoClassicReports.getValue();
                if (!classicReports && (elementValue.equals("true") || elementValue.equals("yes"))) {
                    removeElement(menuItem);
                } else {
                    // remove the attribute even if it doesn't apply
                    menuItem.remove(hideWhenNoClassicReports);
                }                
            }
            // Unlike the hide flags, visible goes through Boolean.parseBoolean. visible="yes"
            // therefore hides the item, while an absent attribute defaults to shown.
            boolean allowed = (Boolean.parseBoolean(visible) && checkRoles(roles, userRoles));
            if (!allowed) {
                log.debug("- Detaching menuitem <{}>", name);
                menuItem.detach();
            } else {
                if (roles != null) {
                    menuItem.remove(roles);
                }
                // nodeCount includes text nodes, so a container holding only whitespace is still
                // walked and then dropped for having no elements. Items of other types keep their
                // children unchecked.
                if ("container".equals(type) && menuItem.nodeCount() > 0) {
                    log.trace("-- Node count = {}", menuItem.nodeCount());
                    process(menuItem.elements(), userRoles);
                    // need to remove container if there is no content left...
                    if (menuItem.elements().size() == 0) {
                        log.debug("- Detaching container menuitem <{}>", name);
                        menuItem.detach();
                    }
                }
            }
        }
    }
    
    /**
     * Detaches the item from its parent. The child lookups around the detach only feed trace
     * logging.
     */
    protected void removeElement(Element menuItem) {
        Element parent = menuItem.getParent();
        List<Element> children = parent.elements();
        if (!children.isEmpty()) {
            log.trace("Parent has {} children", children.size());            
        } else {
            log.trace("Parent has 0 children.");
        }
        children = parent.elements();
        menuItem.detach();
        if (!children.isEmpty()) {
            log.trace("Parent has {} children afrer elemnt was removed.", children.size());
        }
    }

    /**
     * Grants access when the attribute is absent or empty. Otherwise any comma-separated, trimmed
     * name found in userRoles grants it, so "admin, audit" passes a user holding "audit". A value
     * of "," has no tokens and denies everyone.
     */
    protected boolean checkRoles(Attribute roles, Set<String> userRoles) {
        boolean allowed = false;
        if (roles == null || roles.getValue().equals("")) {
            allowed = true;
        } else {
            // tokenize content based on commas
            StringTokenizer st = new StringTokenizer(roles.getValue(), ",");
            while (st.hasMoreTokens()) {
                // get a token from the roles attribute value.
                String rolename = st.nextToken().trim();
                // test the userRoles set against this token...
                if (userRoles.contains(rolename)) {
                    allowed = true;
                    break;
                }
            }
        }
        return allowed;
    }
    
    /**
     * Prefers the file under the config directory and falls back to the classpath resource, which
     * is resolved relative to this class's package. Returns null when neither exists.
     */
    protected InputStream determineInputStream(String sitemap) {
        InputStream is = null;
        String configDir = System.getProperty(Sitemap.CONFIG_PATH_KEY);
        try {
            if (configDir != null) {
                // Check to see if the externalized file exists
                File f = new File(configDir + sitemap);
                if (f.exists() && f.canRead()) {
                    is = new FileInputStream(f);
                } else {
                    log.info("sitemap.xml is not externalized to {}", configDir);
                }
            } else {
                log.warn("Java system property not set:  {}", Sitemap.CONFIG_PATH_KEY);
            }
        } catch (FileNotFoundException ex) {
            log.error("Could not read externalized sitemap.xml.  Resorting to default");
        }
        // stream not found so let's get from the classpath.
        if (is == null) {
            is = getClass().getResourceAsStream(sitemap);
        }
        return is;
    }    
}
