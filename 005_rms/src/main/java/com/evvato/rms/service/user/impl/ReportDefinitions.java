package com.evvato.rms.service.user.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleVariableContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * This class encapsulates the XML document definition of the reports as
 * defined in the reports.xml file that should be located in the classpath.
 *
 */
public class ReportDefinitions {

    /**
     * System property naming the directory that is searched before the classpath. Its value is
     * prefixed to the file name as is.
     */
    public static final String CONFIG_PATH_KEY = "com.evvato.rms.config.path";

    public static final String CATEGORIES_ELEMENT = "categories";
    public static final String CATEGORY_ELEMENT = "category";
    public static final String REPORT_ELEMENT = "report";
    public static final String NAME_ATTRIBUTE = "name";
    public static final String ROLES_ATTRIBUTE = "roles";

    private Logger log = LoggerFactory.getLogger(getClass());

    private Document doc = null;

    /**
     * Default constructor exists for instantiation through
     * Spring or service locator.
     */
    public ReportDefinitions() {
    }

    /**
     * This constructor will read in the reports.xml definition document and 
     * restrict its views of the reports to those that are allowed by the roles
     * of the current user.
     * 
     * @param reportDefinitionsFile
     * @param userRoles 
     */
    public ReportDefinitions(String reportDefinitionsFile, Set<String> userRoles) throws SAXException {
        SAXReader reader = new SAXReader();
        // Any document that carries a DOCTYPE is rejected at parse time, so no DTD or entity
        // declaration is ever read. Such a file leaves doc null.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        reader.setIgnoreComments(true);
        try {
            // A parse failure is only logged. doc then stays null, asXML returns an empty string,
            // and checkPermission must not be called, since it uses doc directly.
            doc = reader.read(determineInputStream(reportDefinitionsFile));
            // Pruning happens once, here. Every later query and asXML sees only what these roles
            // may view.
            restrict(userRoles);
        } catch (DocumentException ex) {
            log.error("Failed to parse the reports.xml", ex);
        }
    }

    /**
     * This method returns the entire document as a String object.
     * @return the document as a String
     */
    public String asXML() {
        if (doc != null) {
            return doc.asXML();
        }
        // the document could not be read, so return an empty string rather than null
        return "";
    }

    /**
     * This method tests for whether the report key exists in the 
     * document while using an XPath query.
     * 
     * @param reportKey
     * @return true if the report key is accessible by current user otherwise false
     */
    public boolean checkPermission(String reportKey) {
        // the key is bound as an XPath variable so it cannot alter the expression
        XPath xpath = doc.createXPath("//report[@key=$key]");
        SimpleVariableContext variables = new SimpleVariableContext();
        // String.valueOf turns a null key into the text "null". A null key therefore only matches
        // a report whose key is literally "null".
        variables.setVariableValue("key", String.valueOf(reportKey));
        xpath.setVariableContext(variables);
        // restrict has already detached the reports the user may not see, so finding the node is
        // the permission check.
        Node node = xpath.selectSingleNode(doc);
        if (node == null) {
            return false;
        }
        return true;
    }

    /**
     * Tests whether the report key is accessible by the current user and the design file is the
     * design file of one of that report's views.
     *
     * @param reportKey
     * @param designFile
     * @return true if the user may see the report and the design is one of its views
     */
    public boolean checkPermission(String reportKey, String designFile) {
        // key and design are bound as XPath variables so they cannot alter the expression
        XPath xpath = doc.createXPath("//report[@key=$key]/views/view[@designFile=$design]");
        SimpleVariableContext variables = new SimpleVariableContext();
        variables.setVariableValue("key", String.valueOf(reportKey));
        variables.setVariableValue("design", String.valueOf(designFile));
        xpath.setVariableContext(variables);
        return xpath.selectSingleNode(doc) != null;
    }

    /**
     * This is a convenience method for returning the report definition document
     * as an XML String object.
     * @return the document as a String
     */
    @Override
    public String toString() {
        return asXML();
    }

    //------------------------------
    // PROTECTED METHODS
    //------------------------------
    protected void restrict(Set<String> userRoles) {
        if (doc != null) {
            Element root = doc.getRootElement();
            // The root must have a <categories> child. Only its direct <category> children start
            // the walk.
            Element categories = root.element(ReportDefinitions.CATEGORIES_ELEMENT);
            List<Element> elements = categories.elements(ReportDefinitions.CATEGORY_ELEMENT);
            log.debug("number of <{}> elements is {}", ReportDefinitions.CATEGORY_ELEMENT, elements.size());
            process(elements, userRoles);
        }
    }

    /**
     * Walks depth-first. A category without roles is descended into and dropped once it is empty.
     * A category with roles the user lacks is dropped whole. A category whose roles match is kept
     * with all its children unchecked. Reports without roles are always kept, and other element
     * names are left alone.
     */
    protected void process(List<Element> elements, Set<String> userRoles) {
        if (elements == null) {
            return;
        }
        for (Element element : elements) {
            String elementName = element.getName();
            String attributeName = element.attributeValue("name");
            Attribute roles = element.attribute("roles");
            if (elementName.equals(ReportDefinitions.CATEGORY_ELEMENT)) {
                if (roles == null) {
                    // drill down...
                    process(element.elements(), userRoles);
                    // need to remove container if there is no content left...
                    if (element.elements().size() == 0) {
                        log.debug("- Detaching <{} {}='{}'>", new Object[]{ReportDefinitions.CATEGORY_ELEMENT, ReportDefinitions.NAME_ATTRIBUTE, attributeName});
                        element.detach();
                    }
                } else if (!checkRoles(roles, userRoles)) {
                    // if the attribute has roles and we don't have any of the roles, 
                    // we detach it without consideration for children...security comes first.
                    log.debug("Detaching <{} {}='{}'>", new Object[]{ReportDefinitions.CATEGORY_ELEMENT, ReportDefinitions.NAME_ATTRIBUTE, attributeName});
                    element.detach();
                }
            } else if (elementName.equals(ReportDefinitions.REPORT_ELEMENT) && (roles != null && !checkRoles(roles, userRoles))) {
                log.debug("Detaching <{} {}='{}'>", new Object[]{ReportDefinitions.REPORT_ELEMENT, ReportDefinitions.NAME_ATTRIBUTE, attributeName});
                element.detach();
            }
        }
    }

    /**
     * Grants access when the attribute is absent or empty. Otherwise it grants access when any
     * comma-separated, trimmed name is in userRoles, so "admin, audit" passes a user holding only
     * "audit". A value of "," yields no tokens and denies everyone. userRoles must be non-null
     * whenever the attribute has content.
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
     * Prefers the file under the config directory and falls back to the classpath resource.
     * Returns null when neither exists.
     */
    protected InputStream determineInputStream(String reportDefinitionsFile) {
        InputStream is = null;
        String configDir = System.getProperty(ReportDefinitions.CONFIG_PATH_KEY);
        log.debug("Attempting to read and parse {}", reportDefinitionsFile);
        try {
            if (configDir != null) {
                // Check to see if the externalized file exists
                File f = new File(configDir + reportDefinitionsFile);
                if (f.exists() && f.canRead()) {
                    is = new FileInputStream(f);
                } else {
                    log.info("reports.xml is not externalized to {}", configDir);
                }
            } else {
                log.warn("Java system property not set:  {}", ReportDefinitions.CONFIG_PATH_KEY);
            }
        } catch (FileNotFoundException ex) {
            log.error("Could not read externalized reports.xml.  Resorting to default");
        }
        // stream not found so let's get from the classpath.
        if (is == null) {
            is = getClass().getResourceAsStream(reportDefinitionsFile);
        }        
        return is;
    }
}
