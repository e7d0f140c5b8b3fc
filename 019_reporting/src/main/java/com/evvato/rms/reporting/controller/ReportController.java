/*
 * Serves two GET endpoints for reports. The embedded handler first checks the caller's roles
 * against the report definitions for the requested key and design. It then builds a model map from
 * every query parameter plus locale, resource bundle, file resolver, roles, user name, logo, base
 * URLs, hosting flag and JVM time zone, and hands that map to the embeddedReport view. The
 * definitions handler parses the current user's report definitions XML into DTOs for the frontend,
 * skipping legacy reports and sorting by name. Both handlers use collaborators set through
 * setters, which the constructor leaves null, so these must be set before any request arrives.
 */
package com.evvato.rms.reporting.controller;

import com.evvato.rms.dto.report.ControlDto;
import com.evvato.rms.dto.report.ParametersDto;
import com.evvato.rms.dto.report.ReportSettingDto;
import com.evvato.rms.dto.report.ReportSettingsDto;
import com.evvato.rms.dto.report.TabDto;
import com.evvato.rms.dto.report.ViewDto;
import com.evvato.rms.dto.report.ViewsDto;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;
import com.evvato.rms.service.user.UserManager;
import com.evvato.rms.service.user.impl.ReportDefinitions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.util.FileResolver;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.MessageSourceResourceBundle;
import org.springframework.http.MediaType;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;
import org.xml.sax.SAXException;

/**
 * Controller used for exporting embedded reports and listing report definitions.
 */
@RestController
@RequestMapping(value = "/")
public class ReportController {
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * View name passed to ModelAndView, so the report is rendered by whatever view is registered
     * under this name.
     */
    public static final String EMBEDDED_REPORT_NAME = "embeddedReport";
    public static final String DEFAULT_FORMAT = "pdf";

    /**
     * These names serve both as request parameter names and as model keys. A query parameter
     * sharing a key that is put later is overwritten by the controller's value, so a client-sent
     * USER, for example, is replaced by the authenticated name.
     */
    public static final String FORMAT_PARAM = "format";
    public static final String DESIGN_PARAM = "design";
    public static final String KEY_PARAM = "key";
    public static final String ROLES_PARAM = "ROLES";
    public static final String USER_PARAM = "USER";
    public static final String URL_PARAM = "BASE_URL";
    public static final String IS_HOSTED_PARAM = "IS_HOSTED";
    /**
     * A model key, not a zone ID; the value stored under it is the JVM default zone's ID.
     */
    public static final String DEFAULT_OS_TIMEZONE = "osTimezone";

    /**
     * Passed to the report as IS_HOSTED; stays false unless setHosted is called.
     */
    private boolean hosted = false;

    /**
     * Used both to probe for a CSV variant of the design and to hand to the report as
     * REPORT_FILE_RESOLVER.
     */
    private FileResolver fileResolver;

    private MessageSource reportingMessageSource;

    private UserManager userManager;

    private GrantedAuthoritiesLoader grantedAuthoritiesLoader;

    /**
     * Read again by checkUserPermissions on every embedded request to build ReportDefinitions.
     */
    private String reportDefinitionsFileName;

    private ConfigurationManager configurationManager;

    public ReportController() {
        log.trace("ReportController() constructed");
    }

    /**
     * Because design and key are required, a request missing either one is rejected before this
     * method runs; format may be absent.
     */
    @RequestMapping(
            value = "embedded",
            method = RequestMethod.GET)
    public ModelAndView generateEmbeddedReport(
            @RequestParam(value = FORMAT_PARAM, required = false) String format,
            @RequestParam(value = DESIGN_PARAM, required = true) String design,
            @RequestParam(value = KEY_PARAM, required = true) String key,
            HttpServletRequest request) throws UnsupportedEncodingException, SAXException {
        log.debug("GET - /report/embedded?format={},design={},key={}", format, design, key);

        // Runs before any model is built, so a denied request ends with AccessDeniedException and
        // no file lookup or logo fetch happens.
        this.checkUserPermissions(key, design);

        Map<String, Object> model = new HashMap<>();
        // Copies every query parameter into the model. getParameter returns only the first value
        // of a repeated parameter, so repeated names collapse to one string. The puts below
        // overwrite these entries.
        Enumeration<String> queryParams = request.getParameterNames();
        while (queryParams.hasMoreElements()) {
            String name = queryParams.nextElement();
            String value = request.getParameter(name);
            model.put(name, value);

            log.trace("Query Param:  {}={}", name, value);
        }

        // A null or empty format falls back to pdf, and the value stored here replaces whatever
        // format entry the loop copied.
        if (format == null || "".equals(format)) {
            format = DEFAULT_FORMAT;
        }
        model.put(FORMAT_PARAM, format);

        // The comparison ignores case, so both CSV and csv take this branch. For design sales the
        // resolver is asked for salesCSV.jrxml; if it returns a file the model's design becomes
        // salesCSV, otherwise it stays sales. A resolver exception is logged at debug level and
        // treated as not found. For other formats the design entry is the one copied from the
        // query.
        if (format.equalsIgnoreCase("csv")) {
            // we try to resolve "CSV" version of the file if it exists...
            File reportFile = null;
            try {
                reportFile = this.fileResolver.resolveFile(design + "CSV.jrxml");
            } catch (Exception e) {
                log.debug("Unable to locate file " + design + "CSV.jrxml in repository due to : " + e.getMessage());
            }
            if (reportFile != null) {
                model.put(DESIGN_PARAM, design + "CSV"); // ..if it exists then use that one when exporting to csv
            } else {
                model.put(DESIGN_PARAM, design);
            }
        }

        // adding request object as parameter, it will be accessible in report
        // template so that all query parameters will be accessible as well
        model.put("requestObject", request);

        // These keys match JasperReports' built-in parameter names, so the template receives the
        // resolver, a bundle backed by the reporting MessageSource, and the locale of the current
        // request thread.
        model.put("REPORT_FILE_RESOLVER", fileResolver);
        model.put("REPORT_RESOURCE_BUNDLE", new MessageSourceResourceBundle(reportingMessageSource, LocaleContextHolder.getLocale()));
        model.put("REPORT_LOCALE", LocaleContextHolder.getLocale());

        // ROLES receives role SIDs from the loader, which is a different call from the role set
        // used by checkUserPermissions.
        model.put(ROLES_PARAM,
                grantedAuthoritiesLoader.getRoleSidsForAuthenticatedUser());
        model.put(USER_PARAM, SecurityContextHolder.getContext().getAuthentication().getName());

        // Load the logo image from the custom logo endpoint
        if (configurationManager.isCustomizedLogo()) {
            // With a customized logo, BASE_URL gets the application URL and the logo is fetched
            // over HTTP from it. The path is appended with no separator, so a base ending in /app/
            // yields /app/api/v1/images/key/application.logo. A null or empty base skips the
            // fetch.
            model.put(URL_PARAM, configurationManager.getApplicationUrl());
            BufferedImage logo = null;
            String baseUrl = configurationManager.getApplicationUrl();
            try {
                if (baseUrl != null && !baseUrl.isEmpty()) {
                    String logoUrl = baseUrl + "api/v1/images/key/application.logo";
                    // ImageIO.read returns null when no registered reader handles the content,
                    // which also leads to the classpath fallback below.
                    logo = ImageIO.read(new URL(logoUrl));
                }
            } catch (Exception e) {
                log.error("Failed to load custom logo, falling back to default", e);
            }

            // just load the logo from the classpath if the custom logo
            // cannot be loaded
            if (logo == null) {
                // getResourceAsStream returns null if the resource is missing, and ImageIO.read
                // then throws; the exception is caught and logged, and LOGO_IMAGE is stored as
                // null in this branch.
                try (InputStream in = getClass().getClassLoader().getResourceAsStream("images/logo.jpg")) {
                    logo = ImageIO.read(in);
                } catch (Exception e) {
                    log.error("Failed to load default logo", e);
                }
            }

            model.put("LOGO_IMAGE", logo);

        } else {
            // Without a customized logo, BASE_URL is empty and only the bundled logo is used. If
            // that logo fails to load, LOGO_IMAGE is never put, unlike the branch above where it
            // is put as null.
            model.put(URL_PARAM, "");

            // Load a default report logo from the classpath
            try (InputStream in = getClass().getClassLoader()
                    .getResourceAsStream("images/logo.jpg")) {
                BufferedImage defaultLogo = ImageIO.read(in);
                model.put("LOGO_IMAGE", defaultLogo);
            } catch (Exception e) {
                log.error("Failed to load default report logo", e);
            }
        }

        // BASE_URL_PARAM always carries the application URL, even when BASE_URL was set to empty
        // above.
        model.put("BASE_URL_PARAM", configurationManager.getApplicationUrl());
        model.put(IS_HOSTED_PARAM, hosted);

        // Set the time zone
        String tz = TimeZone.getDefault().getID();
        model.put(DEFAULT_OS_TIMEZONE, tz);
        return new ModelAndView(EMBEDDED_REPORT_NAME, model);
    }

    /**
     * Check whether the current user is allowed to see the report, and that the design is the
     * design file of one of its views.
     */
    void checkUserPermissions(String key, String design) throws SAXException {
        // ReportDefinitions is rebuilt on each call from the configured file name and the caller's
        // roles. A false result from checkPermission for the key and design is logged with the
        // user name and turned into AccessDeniedException.
        Set<String> roles = grantedAuthoritiesLoader.getRolesForAuthenticatedUser();
        ReportDefinitions reportDefinitions = new ReportDefinitions(reportDefinitionsFileName, roles);
        if (!reportDefinitions.checkPermission(key, design)) {
            log.error("User {} is not allowed to access report {}",
                    SecurityContextHolder.getContext().getAuthentication().getName(),
                    key);
            throw new AccessDeniedException("Access to this report is not allowed!");
        }
    }

    /**
     * Used to get report definitions for the frontend app.
     */
    @RequestMapping(
            value = "definitions",
            method = RequestMethod.GET,
            produces = MediaType.APPLICATION_JSON_VALUE)
    public ReportSettingsDto getReportDefinitionsForAuthenticatedUser(
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        log.debug("GET (getReportDefinitionsForAuthenticatedUser) - {}", request.getRequestURI());
        // Reports are added straight to the list obtained from dto and sorted in place; dto is
        // returned without setting the list again.
        ReportSettingsDto dto = new ReportSettingsDto();
        List<ReportSettingDto> list = dto.getReportsList();

        SAXReader saxReader = new SAXReader();
        // Rejects any DOCTYPE declaration, so definitions containing one fail to parse and surface
        // as the wrapped Exception below. Comments are dropped from the tree.
        saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        saxReader.setIgnoreComments(true);
        Document document = null;
        try {
            document = saxReader.read(
                    new StringReader(userManager.getReportDefinitionsForAuthenticatedUser())
            );

            Element root = document.getRootElement();
            // The root must have a categories child, and every non-legacy report must have views
            // and parameters children, because their results are dereferenced without null checks.
            Element categories = root.element("categories");
            List<Element> categoryList = categories.elements("category");

            if (categoryList != null) {
                for (Element category : categoryList) {

                    List<Element> reports = category.elements("report");
                    for (Element report : reports) {
                        // parseBoolean returns true only for true in any case, so a missing or
                        // other legacy value keeps the report; setLegacy below therefore always
                        // receives false.
                        Boolean isLegacy = Boolean.parseBoolean(report.attributeValue("legacy"));
                        if (!isLegacy) { // ignore legacy reports for front end configuration

                            ReportSettingDto settingDto = new ReportSettingDto();

                            // Missing report attributes become empty strings, so these DTO fields
                            // are never null. View attributes and the views default are passed
                            // through as-is and may be null.
                            String categoryVal = category.attributeValue("name");
                            settingDto.setCategory(categoryVal != null ? categoryVal : "");

                            String name = report.attributeValue("name");
                            settingDto.setName(name != null ? name : "");

                            String key = report.attributeValue("key");
                            settingDto.setKey(key != null ? key : "");

                            String persistenceKey = report.attributeValue("persistenceKey");
                            settingDto.setPersistenceKey(persistenceKey != null ? persistenceKey : "");

                            String description = report.attributeValue("description");
                            settingDto.setDescription(description != null ? description : "");

                            String roles = report.attributeValue("roles");
                            settingDto.setRoles(roles != null ? roles : "");

                            String resourceName = report.attributeValue("resourceName");
                            settingDto.setResourceName(resourceName != null ? resourceName : "");

                            settingDto.setLegacy(isLegacy);

                            Element viewsElem = report.element("views");
                            ViewsDto viewsDto = new ViewsDto();
                            viewsDto.setDefault_(viewsElem.attributeValue("default"));

                            List<ViewDto> viewDtoList = viewsDto.getViews();

                            List<Element> views = viewsElem.elements("view");
                            for (Element view : views) {
                                ViewDto viewDto = new ViewDto();
                                viewDto.setId(view.attributeValue("id"));
                                viewDto.setName(view.attributeValue("name"));
                                viewDto.setDesignFile(view.attributeValue("designFile"));
                                viewDto.setResourceName(view.attributeValue("resourceName"));

                                viewDtoList.add(viewDto);
                            }
                            settingDto.setViews(viewsDto);

                            Element params = report.element("parameters");
                            List<Element> tabs = params.elements("tab");

                            ParametersDto parametersDto = new ParametersDto();
                            List<TabDto> tabDtosList = new ArrayList<>();
                            // Tabs and controls keep document order. Their attributes default to
                            // empty strings, except control ref, which may stay null.
                            for (Element tab : tabs) {
                                TabDto tabDto = new TabDto();
                                tabDto.setName(tab.attributeValue("name") != null ? tab.attributeValue("name") : "");
                                tabDto.setRef(tab.attributeValue("ref") != null ? tab.attributeValue("ref") : "");
                                tabDto.setResourceName(tab.attributeValue("resourceName") != null ? tab.attributeValue("resourceName") : "");
                                List<ControlDto> controlDtoList = new ArrayList<>();
                                List<Element> controls = tab.elements("control");

                                // A tab with no control children ends up with an empty control
                                // list rather than none.
                                if (controls != null) {
                                    for (Element control : controls) {
                                        ControlDto controlDto = new ControlDto();
                                        controlDto.setRef(control.attributeValue("ref"));
                                        controlDto.setName(control.attributeValue("name") != null ? control.attributeValue("name") : "");
                                        controlDto.setResourceName(control.attributeValue("resourceName") != null ? control.attributeValue("resourceName") : "");
                                        controlDto.setId(control.attributeValue("id") != null ? control.attributeValue("id") : "");
                                        String defaultValue = control.attributeValue("defaultValue");
                                        controlDto.setDefaultValue(defaultValue != null ? defaultValue : "");
                                        controlDto.setDescription(control.attributeValue("description") != null ? control.attributeValue("description") : "");
                                        controlDto.setParameter(control.attributeValue("parameter") != null ? control.attributeValue("parameter") : "");
                                        controlDto.setType(control.attributeValue("type") != null ? control.attributeValue("type") : "");
                                        controlDto.setPersistenceKey(control.attributeValue("persistenceKey") != null ? control.attributeValue("persistenceKey") : "");
                                        String required = control.attributeValue("required");
                                        controlDto.setRequired(required != null ? required : "");

                                        controlDtoList.add(controlDto);
                                    }
                                }
                                tabDto.setControls(controlDtoList);
                                tabDtosList.add(tabDto);
                            }

                            parametersDto.setTabs(tabDtosList);

                            settingDto.setParameters(parametersDto);
                            list.add(settingDto);
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            // DocumentException covers both parse errors and the rejected DOCTYPE; runtime
            // exceptions such as one from a missing element pass through unwrapped.
            throw new Exception("Exception reading reports.xml file due to : ", e);
        }

        // Names are non-null after the defaults above, so compareTo never sees null. The order is
        // case-sensitive String order, so Zeta sorts before alpha, and the stable sort keeps
        // document order among equal names.
        Collections.sort(list, new Comparator<ReportSettingDto>() {
            @Override
            public int compare(ReportSettingDto dto1, ReportSettingDto dto2) {
                return dto1.getName().compareTo(dto2.getName());
            }
        });

        return dto;
    }

    /**
     * Accessors for the collaborators and settings; each setter only stores the reference, and
     * nothing is checked for null until a request uses it.
     */
    public FileResolver getFileResolver() {
        return fileResolver;
    }

    public void setFileResolver(FileResolver fileResolver) {
        this.fileResolver = fileResolver;
    }

    public MessageSource getReportingMessageSource() {
        return reportingMessageSource;
    }

    public void setReportingMessageSource(MessageSource reportingMessageSource) {
        this.reportingMessageSource = reportingMessageSource;
    }

    public GrantedAuthoritiesLoader getGrantedAuthoritiesLoader() {
        return grantedAuthoritiesLoader;
    }

    public void setGrantedAuthoritiesLoader(GrantedAuthoritiesLoader grantedAuthoritiesLoader) {
        this.grantedAuthoritiesLoader = grantedAuthoritiesLoader;
    }

    public String getReportDefinitionsFileName() {
        return reportDefinitionsFileName;
    }

    public void setReportDefinitionsFileName(String reportDefinitionsFileName) {
        this.reportDefinitionsFileName = reportDefinitionsFileName;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public boolean isHosted() {
        return hosted;
    }

    /**
     * Only changes the IS_HOSTED value handed to embedded reports built afterwards.
     */
    public void setHosted(boolean hosted) {
        this.hosted = hosted;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }
}
