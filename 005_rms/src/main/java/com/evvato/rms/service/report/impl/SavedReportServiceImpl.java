/*
 * Runs a stored report on its schedule and mails the result. executeSavedReport loads the saved
 * report and checks the caller's roles against its key. It then sorts the stored parameters into
 * locale, date-range, metadata and plain query values. getReportTimeSpan turns a named range such
 * as last-month into start and end timestamps, and getMetadataParameterMap folds the metadata
 * filters into one operand-plus-value string. The JasperReports design is compiled, filled over a
 * database connection, exported to PDF or CSV beside the design file, zipped above 25 MB and
 * mailed to each schedule recipient, and a finally block then removes the temporary files and
 * closes the connection.
 */
package com.evvato.rms.service.report.impl;

import com.evvato.rms.dao.metadata.MetadataDefinitionDao;
import com.evvato.rms.dao.report.SavedReportDao;
import com.evvato.rms.dto.messaging.EmailMessageAttachment;
import com.evvato.rms.model.metadata.MetadataDefinition;
import com.evvato.rms.model.report.SavedReport;
import com.evvato.rms.model.report.SavedReportParameter;
import com.evvato.rms.model.report.SavedReportRecipient;
import com.evvato.rms.model.report.SavedReportSchedule;
import com.evvato.rms.queue.smtp.SmtpFacade;
import com.evvato.rms.service.misc.ConfigurationManager;
import com.evvato.rms.service.report.SavedReportService;
import com.evvato.rms.service.security.impl.GrantedAuthoritiesLoader;
import com.evvato.rms.service.user.impl.ReportDefinitions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.sql.DataSource;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.FileResolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.support.MessageSourceResourceBundle;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.StringUtils;
import org.xml.sax.SAXException;

/**
 * Collaborators arrive through the setters, so each must be set before executeSavedReport runs.
 * The instance holds no per-call state: each run builds its own maps, calendars and date
 * formatters.
 */
public class SavedReportServiceImpl implements SavedReportService {
	/**
	 * Named date ranges accepted by getReportTimeSpan. A saved report stores one of these under
	 * the dateRange key, and any other value yields no start or end parameter.
	 */
	public static final String TODAY = "today";
	public static final String WEEK_TO_DATE = "week-to-date";
	public static final String MONTH_TO_DATE = "month-to-date";
	public static final String QUARTER_TO_DATE = "quarter-to-date";
	public static final String YEAR_TO_DATE = "year-to-date";
	public static final String YESTERDAY = "yesterday";
	public static final String LAST_WEEK = "last-week";
	public static final String LAST_MONTH = "last-month";
	public static final String LAST_QUARTER = "last-quarter";
	public static final String LAST_YEAR = "last-year";
	public static final String QUARTER_1 = "quarter-1";
	public static final String QUARTER_2 = "quarter-2";
	public static final String QUARTER_3 = "quarter-3";
	public static final String QUARTER_4 = "quarter-4";
	public static final String MONTH_1 = "month-1";
	public static final String MONTH_2 = "month-2";
	public static final String MONTH_3 = "month-3";
	public static final String MONTH_4 = "month-4";
	public static final String MONTH_5 = "month-5";
	public static final String MONTH_6 = "month-6";
	public static final String MONTH_7 = "month-7";
	public static final String MONTH_8 = "month-8";
	public static final String MONTH_9 = "month-9";
	public static final String MONTH_10 = "month-10";
	public static final String MONTH_11 = "month-11";
	public static final String MONTH_12 = "month-12";

	/**
	 * Pattern for the start and end values. It carries no zone designator, so the text is
	 * wall-clock time in the JVM default zone that SimpleDateFormat uses.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	/**
	 * Keys under which getReportTimeSpan returns the range bounds. They are added to the Jasper
	 * parameters after the stored ones, so they replace any stored parameter of the same name.
	 */
	public static final String START_DATE = "start";
	public static final String END_DATE = "end";
	public static final String DATE_RANGE = "dateRange";
	/**
	 * The six metadata keys recognised by isMetadataReport. Parameters with these keys skip the
	 * wildcard transform and are merged by getMetadataParameterMap.
	 */
	public static final String ASSET_METADATA_ID = "assetMetadataId";
	public static final String METADATA_NAME = "metadataName";
	public static final String METADATA_VALUE = "metadataValue";
	public static final String METADATA_OPERAND = "metadataOperand";
	public static final String METADATA_MIN_VALUE = "minMetadataValue";
	public static final String METADATA_MAX_VALUE = "maxMetadataValue";
	/**
	 * Examples of operands a saved report may store. getMetadataParameterMap prefixes whichever
	 * operand is stored onto the value: <= with 7 gives <=7, and >< with 5 and 10 gives ><5,10.
	 */
	public static final String LESS_OR_EQUAL_OPERAND = "<=";
	public static final String RANGE_OPERAND = "><";
	/**
	 * Parameter keys for the report locale. Both must be non-empty to be used; otherwise en_US
	 * applies.
	 */
	public static final String LOCALE_COUNTRY = "LOCALE_COUNTRY";
	public static final String LOCALE_LANGUAGE = "LOCALE_LANGUAGE";

	/**
	 * format and design are read back from the stored parameters after the wildcard transform.
	 * design names the .jrxml file and format selects CSV or PDF.
	 */
	public static final String DEFAULT_FORMAT = "pdf";
	public static final String FORMAT_PARAM = "format";
	public static final String DESIGN_PARAM = "design";
	public static final String KEY_PARAM = "key";
	public static final String REPORT_FILE_EXTENSION = "jrxml";
	public static final String DOT = ".";

	public static final String CSV_REPORT = "CSV";
	public static final String CSV_FILE_EXTENSION = "csv";
	public static final String PDF_FILE_EXTENSION = "pdf";

	/**
	 * Extra Jasper parameter names filled by executeSavedReport: the authenticated user's roles,
	 * the report owner's user name, the logo base URL, the application URL, the hosted flag and
	 * the JVM default zone ID.
	 */
	public static final String ROLES_PARAM = "ROLES";
	public static final String USER_PARAM = "USER";
	public static final String URL_PARAM = "BASE_URL";
	public static final String BASE_URL_PARAM = "BASE_URL_PARAM";
	public static final String IS_HOSTED_PARAM = "IS_HOSTED";
	public static final String DEFAULT_OS_TIMEZONE = "osTimezone";

	/**
	 * Extension given to a compressed attachment. The finally block deletes the attachment
	 * separately only when its name ends with this.
	 */
	public static final String ZIP_EXTENSION = "zip";

	/**
	 * Subject prefix and body pieces of the mail. The body wraps the attachment name in two
	 * delimiter lines and inserts LAST_FIRE_WARNING between them on the final scheduled run.
	 */
	public static final String EMAIL_SUBJECT = "Scheduled Report : ";
	public static final String EMAIL_BODY_DELIMITER = "**************************************************************************************************";
	public static final String EMAIL_BODY = "This message was sent by Resource Management System. Attached file is the requested report : ";
	public static final String LAST_FIRE_WARNING = "<<<   Please note that this is the last time when the report was generated due to the settings of the report schedule.\n      If you wish to further receive this report please visit the RMS web page and reschedule the report.   >>>";

	/**
	 * 86,400,000 ms, which fits in an int. getMillisecondsInDays widens it by multiplying with a
	 * long day count.
	 */
	private static final long MILLIS_IN_A_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Quarter lengths in days for a non-leap year: 31+28+31=90, 30+31+30=91, 31+31+30=92 and
	 * 31+30+31=92. Leap-year adjustments are made where the values are used.
	 */
	private static final int DAYS_IN_FIRTS_QUARTER = 90;
	private static final int DAYS_IN_SECOND_QUARTER = 91;
	private static final int DAYS_IN_THIRD_QUARTER = 92;
	private static final int DAYS_IN_FOURTH_QUARTER = 92;

	/**
	 * 26,214,400 bytes. A report file strictly larger than this is zipped before mailing.
	 */
	private static final int MAX_FILE_SIZE = 25 * 1024 * 1024; // 25 MB

	/**
	 * Passed to the report as IS_HOSTED.
	 */
	private boolean hosted = false;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Locates the .jrxml design and is also handed to Jasper as REPORT_FILE_RESOLVER, so the
	 * report resolves its own file references through the same resolver.
	 */
	private FileResolver fileResolver;
	private DataSource dataSource;
	private SavedReportDao savedReportDao;
	private GrantedAuthoritiesLoader grantedAuthoritiesLoader;
	private ConfigurationManager configurationManager;
	private MessageSource reportingMessageSource;
	private SmtpFacade smtpFacade;
	private MetadataDefinitionDao metadataDefinitionDao;
	/**
	 * Path given to ReportDefinitions for the per-run permission check.
	 */
	private String reportDefinitionsFileName;

	/**
	 * Only logs. All collaborators are supplied through the setters.
	 */
	public SavedReportServiceImpl() {
		this.logger.trace(">>>  " + this.getClass().getCanonicalName() + " constructed ...");
	}

	/**
	 * Returns false without mailing when the schedule has been deleted or no report file exists
	 * after export. Returns true once every recipient has been handed to smtpFacade, whether or
	 * not each send reported success. lastFire only adds the last-run warning to the body and
	 * changes the log wording. An access failure from checkUserPermissions reaches the caller
	 * unchanged, since that check runs before the try; any failure inside the try is rethrown
	 * wrapped in a plain Exception.
	 */
	@Override
	public boolean executeSavedReport(long savedReportId, boolean lastFire) throws Exception {
		boolean success = false;
		// dateRange starts as the empty string, so a report without a dateRange parameter reaches
		// the switch in getReportTimeSpan with an empty name and gets no bounds, instead of
		// switching on null.
		String key = "";
		String dateRange = "";
		String language = null;
		String country = null;
		Locale locale = null;

		SavedReport savedReport = savedReportDao.findById(savedReportId, false);
		List<SavedReportParameter> reportParameters = savedReport.getSavedReportParameters();
		SavedReportSchedule reportSchedule = savedReport.getSavedReportSchedule();

		// A report whose schedule is gone is logged and skipped before any permission check or
		// database work.
		if (reportSchedule == null) {
			this.logger.error(">>>   Saved report schedule was deleted ... Id =  {}", savedReportId);
			return false;
		}

		key = savedReport.getKey();
		// Runs outside the try block, so an AccessDeniedException reaches the caller as is and
		// nothing needs cleanup yet.
		checkUserPermissions(key);

		// reportParams becomes the Jasper parameter map. metadataParams collects the metadata
		// keys, which are merged into one filter before they join it.
		Map<String, Object> reportParams = new HashMap<String, Object>();
		Map<String, String> metadataParams = new HashMap<String, String>();

		// Each stored parameter goes to exactly one bucket: locale parts, the date-range name,
		// metadata keys or plain values. Plain values pass through handleWildcardCharacter,
		// including the format and design values, so a value a*b reaches the report as a%b. A
		// later parameter with a duplicate key overwrites an earlier one.
		for (SavedReportParameter reportParameter : reportParameters) {
			if (reportParameter.getKey().equals(LOCALE_LANGUAGE) || reportParameter.getKey().equals(LOCALE_COUNTRY)) {
				if (reportParameter.getKey().equals(LOCALE_LANGUAGE)) {
					language = reportParameter.getValue();
				} else if (reportParameter.getKey().equals(LOCALE_COUNTRY)) {
					country = reportParameter.getValue();
				}
			} else if (reportParameter.getKey().equals(DATE_RANGE)) {
				dateRange = reportParameter.getValue();
			} else if (isMetadataReport(reportParameter.getKey())) {
				metadataParams.put(reportParameter.getKey(), reportParameter.getValue());
			} else {
				String input = reportParameter.getValue();
				reportParams.put(reportParameter.getKey(), handleWildcardCharacter(input));
			}
		}
		// Both parts are needed. With only a language or only a country stored, the report falls
		// back to en_US.
		if (StringUtils.hasLength(language) && StringUtils.hasLength(country)) {
			locale = new Locale(language, country);
		} else {
			locale = new Locale("en", "US");
		}

		// Merged only when some metadata key was stored, so plain reports never call
		// metadataDefinitionDao.
		if (!metadataParams.isEmpty()) {
			reportParams.putAll(getMetadataParameterMap(metadataParams));
		}

		// Range bounds are added after the stored values, so start and end from the range win over
		// stored parameters of the same name.
		reportParams.putAll(getReportTimeSpan(dateRange, locale));
		reportParams.put(JRParameter.REPORT_FILE_RESOLVER, this.fileResolver);
		// The resource bundle and locale make the design's message keys and formatting follow the
		// saved locale rather than the JVM's.
		reportParams.put(JRParameter.REPORT_RESOURCE_BUNDLE, new MessageSourceResourceBundle(this.reportingMessageSource, locale));
		reportParams.put(JRParameter.REPORT_LOCALE, locale);
		// Roles come from the currently authenticated user, while USER holds the saved report
		// owner's name.
		reportParams.put(ROLES_PARAM, this.grantedAuthoritiesLoader.getRoleSidsForAuthenticatedUser());
		reportParams.put(USER_PARAM, savedReport.getUser().getUserName());

		// BASE_URL is the application URL only when a customised logo is configured, and the empty
		// string otherwise. BASE_URL_PARAM always holds the URL.
		if (this.configurationManager.isCustomizedLogo()) {
			reportParams.put(URL_PARAM, this.configurationManager.getApplicationUrl());
		} else {
			reportParams.put(URL_PARAM, "");
		}
		reportParams.put(BASE_URL_PARAM, this.configurationManager.getApplicationUrl());

		reportParams.put(IS_HOSTED_PARAM, this.hosted);
		reportParams.put(DEFAULT_OS_TIMEZONE, TimeZone.getDefault().getID());

		// An absent or empty format falls back to pdf. Any value other than CSV, in any letter
		// case, produces PDF.
		String format = (String) reportParams.get(FORMAT_PARAM);
		String reportFileName = "";

		if (format == null || format.equals("")) {
			format = DEFAULT_FORMAT;
		}

		// CSV output uses its own design, named as the design followed by CSV. For example, design
		// sales with format csv reads salesCSV.jrxml, while pdf reads sales.jrxml.
		if (format.equalsIgnoreCase(CSV_REPORT)) {
			reportFileName = (String) reportParams.get(DESIGN_PARAM) + CSV_REPORT + DOT + REPORT_FILE_EXTENSION;
		} else {
			reportFileName = (String) reportParams.get(DESIGN_PARAM) + DOT + REPORT_FILE_EXTENSION;
		}

		// Declared outside the try so the finally block can delete the output and zip files and
		// close the connection whichever step failed.
		Connection connection = null;
		String outputFileName = null;
		File reportFile = null;

		try {
			connection = this.dataSource.getConnection();

			// getRelativeFileName rejects absolute names and names climbing above the resolver
			// root before the resolver sees them. Its IllegalArgumentException is wrapped by the
			// catch below.
			File jrxmlFile = this.fileResolver.resolveFile(getRelativeFileName(reportFileName));

			JasperReport jasperReport;
			// The design is compiled from source on every run. Try-with-resources closes the
			// stream before filling starts.
			try (InputStream stream = new FileInputStream(jrxmlFile)) {
				jasperReport = JasperCompileManager.compileReport(stream);
			}

			// Filling runs the design's query over the connection with the merged parameter map.
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, reportParams, connection);

			// Output goes into the directory holding the design and is named after the saved
			// report, for example Sales.pdf. getFileNameInDirectory rejects a report name that
			// would resolve outside that directory.
			Path path = Paths.get(jrxmlFile.getAbsolutePath());
			String destinationDirectory = path.getParent().toString();

			// Both exporters write straight to the output file name; only the exporter class and
			// the extension differ.
			if (format.equalsIgnoreCase(CSV_REPORT)) {
				outputFileName = getFileNameInDirectory(destinationDirectory, savedReport.getName() + DOT + CSV_FILE_EXTENSION);
				JRCsvExporter csvExporter = new JRCsvExporter();
				csvExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				csvExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFileName);
				csvExporter.exportReport();
				this.logger.debug(">>>   Successfully exported report file : {}", outputFileName);
			} else {
				outputFileName = getFileNameInDirectory(destinationDirectory, savedReport.getName() + DOT + PDF_FILE_EXTENSION);
				JRPdfExporter pdfExporter = new JRPdfExporter();
				pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				pdfExporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFileName);
				pdfExporter.exportReport();
				this.logger.debug(">>>   Successfully exported report file : {}", outputFileName);
			}

			// Returns the exported file itself or, above MAX_FILE_SIZE, a new zip beside it. If no
			// such file exists, the run ends with false and the finally block still cleans up.
			reportFile = this.getAttachmentFile(outputFileName, destinationDirectory);
			if (!reportFile.exists() || !reportFile.isFile()) {
				this.logger.debug(">>>   Report file : {} does not exists or is a directory ... Returning false ...", outputFileName);
				return false;
			}

			List<SavedReportRecipient> reportRecipients = reportSchedule.getSavedReportRecipients();

			// The subject and attachment name use the file actually sent, so a zipped report is
			// announced as Sales.zip.
			String emailSubject = EMAIL_SUBJECT + reportFile.getName();
			String emailBody = "";
			// lastFire changes only the body text here and the log wording below.
			if (lastFire) {
				emailBody = EMAIL_BODY_DELIMITER + "\n\n" + EMAIL_BODY + reportFile.getName() + "\n\n" + LAST_FIRE_WARNING + "\n\n" + EMAIL_BODY_DELIMITER;
			} else {
				emailBody = EMAIL_BODY_DELIMITER + "\n\n" + EMAIL_BODY + reportFile.getName() + "\n\n" + EMAIL_BODY_DELIMITER;
			}

			String attachmentFileName = reportFile.getName();
			// The file is read into memory once, and the same array is attached for every
			// recipient.
			byte[] fileContent = this.getFileContentAsByteArray(reportFile);

			// One message per recipient. An empty recipient list sends nothing and still returns
			// true.
			for (SavedReportRecipient recipient : reportRecipients) {
				String to = recipient.getEmail();

				EmailMessageAttachment emailMessageAttachment = new EmailMessageAttachment();
				emailMessageAttachment.setFileContent(fileContent);
				emailMessageAttachment.setFileName(attachmentFileName);
				emailMessageAttachment.setTo(to);
				emailMessageAttachment.setSubject(emailSubject);
				emailMessageAttachment.setTextMessage(emailBody);

				// The send result only chooses the log line. A failed send neither stops the loop
				// nor changes the return value.
				boolean isSent = this.smtpFacade.sendEmail(emailMessageAttachment);

				if (isSent) {
					if (lastFire) {
						this.logger.debug(
								">>>   Email successfully enqueued for recipient : {} with attachment {} ... This is the last firing time of the report ...",
								to, attachmentFileName);
					} else {
						this.logger.debug(">>>   Email successfully enqueued for recipient : {} with attachment {} ...", to, attachmentFileName);
					}
				} else {
					if (lastFire) {
						this.logger.debug(
								">>>   Could not enqueued email for recipient : {} with attachment : {} ... This is the last firing time of the report ...",
								to, attachmentFileName);
					} else {
						this.logger.debug(">>>   Could not enqueued email for recipient : {} with attachment : {} ...", to, attachmentFileName);
					}
				}
			}

			success = true;
			return success;
		} catch (Exception e) {
			this.logger.error(">>> ERROR compiling report file {} ...", reportFileName);
			throw new Exception(">>> ERROR compiling report file " + reportFileName + " due to : ", e);
		} finally {
			// A zip exists only when getAttachmentFile compressed the export; the plain output
			// file is removed separately below. Both temporary files are therefore removed after
			// any run that reached export, including the early false return.
			if (reportFile != null && reportFile.getName().endsWith(DOT + ZIP_EXTENSION)) {
				if (reportFile.exists() && reportFile.isFile()) {
					try {
						reportFile.delete();
						this.logger.debug(">>>   File " + reportFile.getAbsolutePath() + " was deleted ...");
					} catch (Exception e) {
						this.logger.error(">>> ERROR deleting file : " + reportFile.getAbsolutePath() + " due to error : ", e);
					}
				} else {
					this.logger.debug(">>>   Could not delete file : {} because it does not exist or it's a directory ...", reportFile.getAbsolutePath());
				}
			}

			if (outputFileName != null && outputFileName.length() > 0) {
				File outputFile = new File(outputFileName);
				if (outputFile.exists() && outputFile.isFile()) {
					try {
						outputFile.delete();
						this.logger.debug(">>>   File {} was deleted ...", outputFile.getAbsolutePath());
					} catch (Exception e) {
						this.logger.error(">>> ERROR deleting file : " + outputFile.getAbsolutePath() + " due to error : ", e);
					}
				} else {
					this.logger.debug(">>>   Could not delete file : {}  because it does not exist or it's a directory ...", outputFile.getAbsolutePath());
				}
			}

			// Closed last, after the files. A close failure is only logged, so it does not replace
			// the result or an exception already in flight.
			if (connection != null) {
				try {
					connection.close();
					this.logger.debug(">>>   Database connection was closed ...");
				} catch (Exception e2) {
					this.logger.error(">>> Failed to close database connection due to error : " + e2.getMessage());
				}
			}
		}
	}

	/**
	 * Checks that the design name is a relative path below the resolver root. After normalising,
	 * it rejects absolute paths, empty names and names starting with ..; for example ../x.jrxml
	 * throws, while a/../x.jrxml normalises to x.jrxml and passes. The original string is
	 * returned, not the normalised one.
	 */
	private String getRelativeFileName(String fileName) {
		Path filePath = Paths.get(fileName).normalize();
		if (filePath.isAbsolute() || filePath.getNameCount() == 0 || filePath.startsWith("..") || filePath.toString().isEmpty()) {
			throw new IllegalArgumentException("Invalid report file name : " + fileName);
		}
		return fileName;
	}

	/**
	 * Joins a file name onto a directory and accepts it only if the normalised result stays
	 * strictly inside. Directory /r with Sales.pdf gives /r/Sales.pdf. ../Sales.pdf gives
	 * /Sales.pdf and throws, as does a name that normalises back to /r itself.
	 */
	private String getFileNameInDirectory(String directory, String fileName) {
		Path basePath = Paths.get(directory).normalize();
		Path filePath = basePath.resolve(fileName).normalize();
		if (!filePath.startsWith(basePath) || filePath.equals(basePath)) {
			throw new IllegalArgumentException("Invalid report file name : " + fileName);
		}
		return filePath.toString();
	}

	/**
	 * Builds a fresh ReportDefinitions from the definitions file and the caller's roles on every
	 * call, then asks whether the report key is permitted. On refusal it logs the authenticated
	 * user's name and throws AccessDeniedException.
	 */
	private void checkUserPermissions(String key) throws SAXException {
		Set<String> roles = grantedAuthoritiesLoader.getRolesForAuthenticatedUser();

		ReportDefinitions reportDefinitions = new ReportDefinitions(this.reportDefinitionsFileName, roles);
		if (!reportDefinitions.checkPermission(key)) {
			this.logger.error(">>>  User {} is not allowed to access report {}", SecurityContextHolder.getContext().getAuthentication().getName(), key);
			throw new AccessDeniedException("Access to this report is not allowed!");
		}
	}

	/**
	 * Returns the file unchanged when it is at most MAX_FILE_SIZE bytes. Otherwise it writes a
	 * one-entry zip into destinationDirectory, named after the file without its extension:
	 * Sales.pdf becomes Sales.zip holding the entry Sales.pdf. The original file stays in place,
	 * and the caller deletes it.
	 */
	private File getAttachmentFile(String filePath, String destinationDirectory) throws Exception {
		File file = null;
		file = new File(filePath);

		if (file.length() <= MAX_FILE_SIZE) {
			return file;
		}

		String fileName = file.getName();
		// The name always contains a dot here, because the caller builds it with a .pdf or .csv
		// extension.
		int lastDotIndex = fileName.lastIndexOf(DOT);
		String zipFileName = destinationDirectory + File.separatorChar + fileName.substring(0, lastDotIndex) + DOT + ZIP_EXTENSION;

		FileOutputStream fileOutputStream = new FileOutputStream(zipFileName);
		ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
		ZipEntry zipEntry = new ZipEntry(fileName);
		zipOutputStream.putNextEntry(zipEntry);

		FileInputStream fileInputStream = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int bytesRead = 0;

		// Copies in 1 KB chunks. read returns -1 at end of file, which ends the loop.
		while (0 < (bytesRead = fileInputStream.read(buffer))) {
			zipOutputStream.write(buffer, 0, bytesRead);
		}

		// closeEntry finishes the entry and close writes the archive directory. The zip is
		// complete, and its logged length meaningful, only after these calls.
		zipOutputStream.flush();
		zipOutputStream.closeEntry();
		zipOutputStream.close();
		fileInputStream.close();

		File attachmentFile = new File(zipFileName);
		this.logger.debug(">>>   Zip file : " + zipFileName + " was created ... File size is " + attachmentFile.length() + " bytes ...");

		return attachmentFile;
	}

	/**
	 * Reads the whole file into a byte array in 1 KB chunks. Memory use equals the file size, and
	 * unzipped attachments are at most MAX_FILE_SIZE.
	 */
	private byte[] getFileContentAsByteArray(File file) throws Exception {
		FileInputStream inputStream = new FileInputStream(file);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int bytesRead = 0;

		while (0 < (bytesRead = inputStream.read(buffer))) {
			byteArrayOutputStream.write(buffer, 0, bytesRead);
		}

		byteArrayOutputStream.flush();
		byteArrayOutputStream.close();
		inputStream.close();

		byte[] fileContent = byteArrayOutputStream.toByteArray();

		return fileContent;
	}

	/**
	 * Plain accessors for the collaborators. executeSavedReport uses them without null checks.
	 */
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

	public MessageSource getReportingMessageSource() {
		return reportingMessageSource;
	}

	public void setReportingMessageSource(MessageSource reportingMessageSource) {
		this.reportingMessageSource = reportingMessageSource;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public FileResolver getFileResolver() {
		return fileResolver;
	}

	public void setFileResolver(FileResolver fileResolver) {
		this.fileResolver = fileResolver;
	}

	/**
	 * hosted defaults to false.
	 */
	public boolean isHosted() {
		return hosted;
	}

	public void setHosted(boolean hosted) {
		this.hosted = hosted;
	}

	public SmtpFacade getSmtpFacade() {
		return smtpFacade;
	}

	public void setSmtpFacade(SmtpFacade smtpFacade) {
		this.smtpFacade = smtpFacade;
	}

	public MetadataDefinitionDao getMetadataDefinitionDao() {
		return metadataDefinitionDao;
	}

	public void setMetadataDefinitionDao(MetadataDefinitionDao metadataDefinitionDao) {
		this.metadataDefinitionDao = metadataDefinitionDao;
	}

	/**
	 * Maps a named range to start and end strings in DATE_FORMAT, read in the JVM default zone. An
	 * unknown name, including the empty string, leaves the map empty, and a null name throws
	 * NullPointerException from the String switch. Bounds come from subtracting whole 24-hour days
	 * from now; the DST helpers then shift any bound lying across a daylight-saving change. Past
	 * ranges end at 23:59:59.997, 3 ms before the next period begins.
	 */
	public Map<String, String> getReportTimeSpan(String dateRange, Locale locale) {
		Map<String, String> dateRangeMap = new HashMap<String, String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

		// Calendar.getInstance(locale) uses the default time zone. The locale does not change
		// DAY_OF_WEEK numbering, which runs from Sunday 1 to Saturday 7.
		Calendar calendarNow = Calendar.getInstance(locale);
		long currentMillis = calendarNow.getTimeInMillis();
		long dayOfWeek = calendarNow.get(Calendar.DAY_OF_WEEK);
		long dayOfMonth = calendarNow.get(Calendar.DAY_OF_MONTH);
		long dayOfYear = calendarNow.get(Calendar.DAY_OF_YEAR);
		// MONTH is zero-based, so currentMonth runs from 1 to 12.
		long currentMonth = calendarNow.get(Calendar.MONTH) + 1;
		// Time since 1 January 00:00, counted in 24-hour days. On 3 February at 10:00, day of year
		// 34, it is 33 days plus 10 hours.
		long millisYearToDate = this.getMillisecondsInDays(dayOfYear - 1) + this.getElapsedTimeForToday(calendarNow);

		switch (dateRange) {

		case TODAY:
			// TODAY runs from midnight to now and, unlike the other cases, skips the DST helpers.
			long elapsedTimeForToday = getElapsedTimeForToday(calendarNow);

			Calendar startDate = Calendar.getInstance(locale);
			startDate.setTimeInMillis(currentMillis - elapsedTimeForToday);

			dateRangeMap.put(START_DATE, dateFormat.format(startDate.getTime()));
			dateRangeMap.put(END_DATE, dateFormat.format(calendarNow.getTime()));

			break;

		case WEEK_TO_DATE:
			// Renumbers the days so Monday is 1 and Sunday 7. On a Wednesday, DAY_OF_WEEK 4
			// becomes 3, and 2 days plus today's time lead back to Monday 00:00.
			int currentDay = calendarNow.get(Calendar.DAY_OF_WEEK);
			if (currentDay == 1) {
				currentDay = 7;
			} else {
				currentDay--;
			}
			long weekToDateTimeElapsed = getMillisecondsInDays(currentDay - 1) + getElapsedTimeForToday(calendarNow);

			Calendar startWeek = Calendar.getInstance(locale);
			startWeek.setTimeInMillis(currentMillis - weekToDateTimeElapsed);

			dateRangeMap.putAll(getDSTOffsetDateRange(startWeek, calendarNow));
			break;

		case MONTH_TO_DATE:
			// On the 15th, 14 days plus today's time lead back to the 1st at 00:00.
			long timeSinceBeginningOfMonth = getMillisecondsInDays(dayOfMonth - 1) + getElapsedTimeForToday(calendarNow);

			Calendar startOfTheMonth = Calendar.getInstance(locale);
			startOfTheMonth.setTimeInMillis(currentMillis - timeSinceBeginningOfMonth);

			dateRangeMap.putAll(getDSTOffsetDateRange(startOfTheMonth, calendarNow));
			break;

		case QUARTER_TO_DATE:
			// getMillisQuarterToDate measures back to 00:00 on the first day of the current
			// quarter.
			long timeSinceBeginningOfCurrentQuarter = getMillisQuarterToDate(currentMonth, calendarNow, dayOfYear);

			Calendar startOfTheCurrentQuarter = Calendar.getInstance(locale);
			startOfTheCurrentQuarter.setTimeInMillis(currentMillis - timeSinceBeginningOfCurrentQuarter);

			dateRangeMap.putAll(getDSTOffsetDateRange(startOfTheCurrentQuarter, calendarNow));
			break;

		case YEAR_TO_DATE:

			Calendar startOfTheCurrentYear = Calendar.getInstance(locale);
			startOfTheCurrentYear.setTimeInMillis(currentMillis - millisYearToDate);

			dateRangeMap.putAll(getDSTOffsetDateRange(startOfTheCurrentYear, calendarNow));
			break;

		case YESTERDAY:
			long todayMilliseconds = getElapsedTimeForToday(calendarNow);

			Calendar endOfYesterday = Calendar.getInstance(locale);
			Calendar startOfYesterday = Calendar.getInstance(locale);

			// The end is 3 ms before today's midnight, 23:59:59.997. The start steps back one day
			// and adds those 3 ms back, landing on yesterday's 00:00:00.000.
			endOfYesterday.setTimeInMillis(currentMillis - todayMilliseconds - 3L);
			startOfYesterday.setTimeInMillis(endOfYesterday.getTimeInMillis() - 24L * 60L * 60L * 1000L + 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfYesterday, endOfYesterday, calendarNow));
			break;

		case LAST_WEEK:
			// Same Monday-first renumbering as WEEK_TO_DATE. This Monday 00:00 minus 3 ms ends
			// last week on Sunday 23:59:59.997, and the start is that Monday minus 7 days.
			if (dayOfWeek == 1) {
				dayOfWeek = 7;
			} else {
				dayOfWeek = dayOfWeek - 1;
			}
			long weekToDateMillis = getMillisecondsInDays(dayOfWeek - 1) + getElapsedTimeForToday(calendarNow);

			Calendar startOfLastWeek = Calendar.getInstance(locale);
			Calendar endOfLastWeek = Calendar.getInstance(locale);

			endOfLastWeek.setTimeInMillis(currentMillis - weekToDateMillis - 3L);
			startOfLastWeek.setTimeInMillis(endOfLastWeek.getTimeInMillis() + 3L - 24L * 60L * 60L * 1000L * 7L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfLastWeek, endOfLastWeek, calendarNow));
			break;

		case LAST_MONTH:
			long timeSinceTheBeginningOfMonth = getMillisecondsInDays(dayOfMonth - 1) + getElapsedTimeForToday(calendarNow);
			// In January the previous month wraps to 12, and its length uses the current year's
			// leap flag. On 10 March at 12:00 in a non-leap year, 9 days and 12 hours back reach 1
			// March, and 28 more days reach 1 February 00:00.
			int lastMonth = (int) currentMonth - 1;

			if (lastMonth == 0) {
				lastMonth = 12;
			}
			long daysInLastMonth = getDaysInMonth(lastMonth, isLeapYear(calendarNow));

			long millisInLastMonth = getMillisecondsInDays(daysInLastMonth);

			Calendar startOfLastMonth = Calendar.getInstance(locale);
			Calendar endOfLastMonth = Calendar.getInstance(locale);

			startOfLastMonth.setTimeInMillis(currentMillis - (millisInLastMonth + timeSinceTheBeginningOfMonth));
			endOfLastMonth.setTimeInMillis(currentMillis - timeSinceTheBeginningOfMonth - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfLastMonth, endOfLastMonth, calendarNow));
			break;

		case LAST_QUARTER:
			long millisQuarterToDate = getMillisQuarterToDate(currentMonth, calendarNow, dayOfYear);

			Calendar startOfLastQuarter = Calendar.getInstance(locale);
			Calendar endOfLastQuarter = Calendar.getInstance(locale);

			// The start steps back over the previous quarter's length: 92 days from January to
			// March, 90 or 91 days from April to June depending on the leap flag, 91 days from
			// July to September, and 92 days from October to December.
			if (currentMonth >= 1 && currentMonth <= 3) {
				startOfLastQuarter.setTimeInMillis(currentMillis - (millisQuarterToDate + getMillisecondsInDays(DAYS_IN_FOURTH_QUARTER)));
			} else if (currentMonth >= 4 && currentMonth <= 6) {
				if (isLeapYear(calendarNow)) {
					startOfLastQuarter.setTimeInMillis(currentMillis - (millisQuarterToDate + getMillisecondsInDays(DAYS_IN_SECOND_QUARTER)));
				} else {
					startOfLastQuarter.setTimeInMillis(currentMillis - (millisQuarterToDate + getMillisecondsInDays(DAYS_IN_FIRTS_QUARTER)));
				}
			} else if (currentMonth >= 7 && currentMonth <= 9) {
				startOfLastQuarter.setTimeInMillis(currentMillis - (millisQuarterToDate + getMillisecondsInDays(DAYS_IN_SECOND_QUARTER)));
			} else if (currentMonth >= 10 && currentMonth <= 12) {
				startOfLastQuarter.setTimeInMillis(currentMillis - (millisQuarterToDate + getMillisecondsInDays(DAYS_IN_FOURTH_QUARTER)));
			}
			// Ends 3 ms before the current quarter begins.
			endOfLastQuarter.setTimeInMillis(currentMillis - millisQuarterToDate - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfLastQuarter, endOfLastQuarter, calendarNow));
			break;

		case LAST_YEAR:
			Calendar startOfLastYear = Calendar.getInstance(locale);
			Calendar endOfLastYear = Calendar.getInstance(locale);

			// Ends at 23:59:59.997 on 31 December of last year. The leap test is made on that
			// date, so the start steps back 366 days when last year was divisible by 4 and 365
			// otherwise.
			endOfLastYear.setTimeInMillis(currentMillis - millisYearToDate - 3L);
			if (isLeapYear(endOfLastYear)) {
				startOfLastYear.setTimeInMillis(currentMillis - (getMillisecondsInDays(366L) + millisYearToDate));
			} else {
				startOfLastYear.setTimeInMillis(currentMillis - (getMillisecondsInDays(365L) + millisYearToDate));
			}

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfLastYear, endOfLastYear, calendarNow));
			break;

		case QUARTER_1:
			Calendar startFirstQuarter = Calendar.getInstance(locale);
			Calendar endFirstQuarter = Calendar.getInstance(locale);

			// Counting from 1 January 00:00 of this year, 90 days (91 in a leap year) reach 1
			// April. 3 ms less ends the range on 31 March 23:59:59.997.
			long daysToFirstQuarter = 0L;
			if (isLeapYear(calendarNow)) {
				daysToFirstQuarter = 91L;
			} else {
				daysToFirstQuarter = 90L;
			}

			startFirstQuarter.setTimeInMillis(currentMillis - millisYearToDate);
			endFirstQuarter.setTimeInMillis(currentMillis - millisYearToDate + (getMillisecondsInDays(daysToFirstQuarter) - 3L));

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startFirstQuarter, endFirstQuarter, calendarNow));
			break;

		case QUARTER_2:
			Calendar startSecondQuarter = Calendar.getInstance(locale);
			Calendar endSecondQuarter = Calendar.getInstance(locale);

			// 181 or 182 days reach 1 July. Subtracting DAYS_IN_SECOND_QUARTER, 91, gives a start
			// offset of 90 or 91 days, which is 1 April in either kind of year.
			long daysToSecondQuarter = 0L;
			if (isLeapYear(calendarNow)) {
				daysToSecondQuarter = 182L;
			} else {
				daysToSecondQuarter = 181L;
			}

			startSecondQuarter.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysToSecondQuarter - DAYS_IN_SECOND_QUARTER));
			endSecondQuarter.setTimeInMillis(currentMillis - millisYearToDate + (getMillisecondsInDays(daysToSecondQuarter) - 3L));

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startSecondQuarter, endSecondQuarter, calendarNow));
			break;

		case QUARTER_3:
			Calendar startThirdQuarter = Calendar.getInstance(locale);
			Calendar endThirdQuarter = Calendar.getInstance(locale);

			// 273 or 274 days reach 1 October. Less DAYS_IN_THIRD_QUARTER, 92, the start is 1
			// July.
			long daysToThirdQuarter = 0L;
			if (isLeapYear(calendarNow)) {
				daysToThirdQuarter = 274L;
			} else {
				daysToThirdQuarter = 273L;
			}

			startThirdQuarter.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysToThirdQuarter - DAYS_IN_THIRD_QUARTER));
			endThirdQuarter.setTimeInMillis(currentMillis - millisYearToDate + (getMillisecondsInDays(daysToThirdQuarter) - 3L));

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startThirdQuarter, endThirdQuarter, calendarNow));
			break;

		case QUARTER_4:
			Calendar startForthQuarter = Calendar.getInstance(locale);
			Calendar endForthQuarter = Calendar.getInstance(locale);

			// 365 or 366 days reach the next 1 January. Less 92 days, the start is 1 October, and
			// the end is 31 December 23:59:59.997.
			long daysToForthQuarter = 0L;
			if (isLeapYear(calendarNow)) {
				daysToForthQuarter = 366L;
			} else {
				daysToForthQuarter = 365L;
			}

			startForthQuarter.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysToForthQuarter - DAYS_IN_FOURTH_QUARTER));
			endForthQuarter.setTimeInMillis(currentMillis - millisYearToDate + (getMillisecondsInDays(daysToForthQuarter) - 3L));

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startForthQuarter, endForthQuarter, calendarNow));
			break;

		case MONTH_1:
			// The MONTH_n cases share one pattern. getDaysInMonths gives the days through month n,
			// and subtracting month n's own length gives the offset from 1 January to its first
			// day. The end adds that length less 3 ms. For MONTH_3 in a non-leap year, 90 minus 31
			// is 59 days, so the range runs from 1 March 00:00 to 31 March 23:59:59.997.
			long daysInMonths1 = getDaysInMonths(1, calendarNow);

			Calendar startOfMonth1 = Calendar.getInstance(locale);
			Calendar endOfMonth1 = Calendar.getInstance(locale);

			startOfMonth1.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths1 - getDaysInMonth(1, isLeapYear(calendarNow))));
			endOfMonth1.setTimeInMillis(startOfMonth1.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(1, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth1, endOfMonth1, calendarNow));
			break;

		case MONTH_2:
			long daysInMonths2 = getDaysInMonths(2, calendarNow);

			Calendar startOfMonth2 = Calendar.getInstance(locale);
			Calendar endOfMonth2 = Calendar.getInstance(locale);

			// For February the leap flag sets both the offset and the length. In a leap year, 60
			// minus 29 gives 31 days, so the range runs from 1 February to 29 February
			// 23:59:59.997.
			startOfMonth2.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths2 - getDaysInMonth(2, isLeapYear(calendarNow))));
			endOfMonth2.setTimeInMillis(startOfMonth2.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(2, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth2, endOfMonth2, calendarNow));
			break;

		case MONTH_3:
			long daysInMonths3 = getDaysInMonths(3, calendarNow);

			Calendar startOfMonth3 = Calendar.getInstance(locale);
			Calendar endOfMonth3 = Calendar.getInstance(locale);

			startOfMonth3.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths3 - getDaysInMonth(3, isLeapYear(calendarNow))));
			endOfMonth3.setTimeInMillis(startOfMonth3.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(3, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth3, endOfMonth3, calendarNow));
			break;

		case MONTH_4:
			long daysInMonths4 = getDaysInMonths(4, calendarNow);

			Calendar startOfMonth4 = Calendar.getInstance(locale);
			Calendar endOfMonth4 = Calendar.getInstance(locale);

			startOfMonth4.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths4 - getDaysInMonth(4, isLeapYear(calendarNow))));
			endOfMonth4.setTimeInMillis(startOfMonth4.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(4, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth4, endOfMonth4, calendarNow));
			break;

		case MONTH_5:
			long daysInMonths5 = getDaysInMonths(5, calendarNow);

			Calendar startOfMonth5 = Calendar.getInstance(locale);
			Calendar endOfMonth5 = Calendar.getInstance(locale);

			startOfMonth5.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths5 - getDaysInMonth(5, isLeapYear(calendarNow))));
			endOfMonth5.setTimeInMillis(startOfMonth5.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(5, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth5, endOfMonth5, calendarNow));
			break;

		case MONTH_6:
			long daysInMonths6 = getDaysInMonths(6, calendarNow);

			Calendar startOfMonth6 = Calendar.getInstance(locale);
			Calendar endOfMonth6 = Calendar.getInstance(locale);

			startOfMonth6.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths6 - getDaysInMonth(6, isLeapYear(calendarNow))));
			endOfMonth6.setTimeInMillis(startOfMonth6.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(6, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth6, endOfMonth6, calendarNow));
			break;

		case MONTH_7:
			long daysInMonths7 = getDaysInMonths(7, calendarNow);

			Calendar startOfMonth7 = Calendar.getInstance(locale);
			Calendar endOfMonth7 = Calendar.getInstance(locale);

			startOfMonth7.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths7 - getDaysInMonth(7, isLeapYear(calendarNow))));
			endOfMonth7.setTimeInMillis(startOfMonth7.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(7, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth7, endOfMonth7, calendarNow));
			break;

		case MONTH_8:
			long daysInMonths8 = getDaysInMonths(8, calendarNow);

			Calendar startOfMonth8 = Calendar.getInstance(locale);
			Calendar endOfMonth8 = Calendar.getInstance(locale);

			startOfMonth8.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths8 - getDaysInMonth(8, isLeapYear(calendarNow))));
			endOfMonth8.setTimeInMillis(startOfMonth8.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(8, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth8, endOfMonth8, calendarNow));
			break;

		case MONTH_9:
			long daysInMonths9 = getDaysInMonths(9, calendarNow);

			Calendar startOfMonth9 = Calendar.getInstance(locale);
			Calendar endOfMonth9 = Calendar.getInstance(locale);

			startOfMonth9.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths9 - getDaysInMonth(9, isLeapYear(calendarNow))));
			endOfMonth9.setTimeInMillis(startOfMonth9.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(9, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth9, endOfMonth9, calendarNow));
			break;

		case MONTH_10:
			long daysInMonths10 = getDaysInMonths(10, calendarNow);

			Calendar startOfMonth10 = Calendar.getInstance(locale);
			Calendar endOfMonth10 = Calendar.getInstance(locale);

			startOfMonth10.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths10 - getDaysInMonth(10, isLeapYear(calendarNow))));
			endOfMonth10.setTimeInMillis(startOfMonth10.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(10, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth10, endOfMonth10, calendarNow));
			break;

		case MONTH_11:
			long daysInMonths11 = getDaysInMonths(11, calendarNow);

			Calendar startOfMonth11 = Calendar.getInstance(locale);
			Calendar endOfMonth11 = Calendar.getInstance(locale);

			startOfMonth11.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths11 - getDaysInMonth(11, isLeapYear(calendarNow))));
			endOfMonth11.setTimeInMillis(startOfMonth11.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(11, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth11, endOfMonth11, calendarNow));
			break;

		case MONTH_12:
			long daysInMonths12 = getDaysInMonths(12, calendarNow);

			Calendar startOfMonth12 = Calendar.getInstance(locale);
			Calendar endOfMonth12 = Calendar.getInstance(locale);

			// 334 days, or 335 in a leap year, reach 1 December, and the end is 3 ms before the
			// next 1 January, the same instant QUARTER_4 ends.
			startOfMonth12.setTimeInMillis(currentMillis - millisYearToDate + getMillisecondsInDays(daysInMonths12 - getDaysInMonth(12, isLeapYear(calendarNow))));
			endOfMonth12.setTimeInMillis(startOfMonth12.getTimeInMillis() + getMillisecondsInDays(getDaysInMonth(12, isLeapYear(calendarNow))) - 3L);

			dateRangeMap.putAll(getDSTOffsetPastDateRange(startOfMonth12, endOfMonth12, calendarNow));
			break;

		// Unknown names, including the empty string used when no range is saved, add no bounds.
		default:
			break;
		}

		return dateRangeMap;
	}

	/**
	 * Time since local midnight, built from the calendar fields. For example, 10:30:15.250 gives
	 * 36,000,000 + 1,800,000 + 15,000 + 250 = 37,815,250 ms. The largest value, 86,399,999, fits
	 * in an int.
	 */
	private long getElapsedTimeForToday(Calendar calendarNow) {
		int HH = calendarNow.get(Calendar.HOUR_OF_DAY);
		int MM = calendarNow.get(Calendar.MINUTE);
		int SS = calendarNow.get(Calendar.SECOND);
		int MS = calendarNow.get(Calendar.MILLISECOND);

		long elapsedTimeForToday = 60 * 60 * 1000 * HH + 60 * 1000 * MM + 1000 * SS + MS;

		return elapsedTimeForToday;
	}

	/**
	 * Counts whole 24-hour days. A calendar day that gains or loses an hour to DST still counts as
	 * 24 hours here; the DST helpers adjust the resulting bounds afterwards.
	 */
	private long getMillisecondsInDays(long days) {
		long millis = days * MILLIS_IN_A_DAY;

		return millis;
	}

	/**
	 * True when the calendar's instant falls inside daylight time for its zone.
	 */
	private boolean isDateInDST(Calendar calendar) {
		TimeZone timeZone = calendar.getTimeZone();
		return timeZone.inDaylightTime(calendar.getTime());
	}

	/**
	 * observesDaylightTime and useDaylightTime both come from the zone. The range helpers require
	 * both before shifting a bound, so bounds in zones without daylight rules pass through
	 * unchanged.
	 */
	private boolean isDSTObservable(Calendar calendar) {
		TimeZone timeZone = calendar.getTimeZone();
		return timeZone.observesDaylightTime();
	}

	private boolean usesDST(Calendar calendar) {
		TimeZone timeZone = calendar.getTimeZone();
		return timeZone.useDaylightTime();
	}

	/**
	 * Handles ranges that end now. When the start and the end sit on opposite sides of a DST
	 * change, the start moves by the zone's savings to return to local midnight. With one hour of
	 * savings: at 10:00 on 31 March in daylight time, stepping back 30 days and 10 hours lands on
	 * 28 February 23:00 in standard time, and adding one hour gives 1 March 00:00. The calendars
	 * passed in are changed in place.
	 */
	private Map<String, String> getDSTOffsetDateRange(Calendar startDate, Calendar endDate) {
		Map<String, String> dateRangeMap = new HashMap<String, String>();
		TimeZone timeZone = startDate.getTimeZone();

		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		int dstSavings = timeZone.getDSTSavings();

		if (!isDateInDST(startDate) && isDSTObservable(startDate) && usesDST(startDate)) {
			if (isDateInDST(endDate)) {
				startDate.add(Calendar.MILLISECOND, dstSavings);
			}
		} else if (isDateInDST(startDate) && isDSTObservable(startDate) && usesDST(startDate)) {
			if (!isDateInDST(endDate)) {
				startDate.add(Calendar.MILLISECOND, -dstSavings);
			}
		}

		dateRangeMap.put(START_DATE, dateFormat.format(startDate.getTime()));
		// Caps the end's millisecond at 997, the same .997 that past ranges end on.
		if (997 < endDate.get(Calendar.MILLISECOND)) {
			endDate.set(Calendar.MILLISECOND, 997);
		}
		dateRangeMap.put(END_DATE, dateFormat.format(endDate.getTime()));

		return dateRangeMap;
	}

	/**
	 * Handles past ranges by moving each bound to match the offset in force now. If now is in
	 * daylight time, each bound outside it gains the savings; if now is in standard time, each
	 * bound inside daylight time loses it. For example, in winter, 1 July reached from 1 January
	 * by 181 fixed days reads 01:00 daylight time, and subtracting one hour gives 00:00. Both
	 * calendars are changed in place.
	 */
	private Map<String, String> getDSTOffsetPastDateRange(Calendar startDate, Calendar endDate, Calendar currentDate) {
		Map<String, String> dateRangeMap = new HashMap<String, String>();
		TimeZone timeZone = currentDate.getTimeZone();

		DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

		if (isDateInDST(currentDate) && isDSTObservable(currentDate) && usesDST(currentDate)) {
			if (!isDateInDST(endDate)) {
				endDate.add(Calendar.MILLISECOND, timeZone.getDSTSavings());
			}

			if (!isDateInDST(startDate)) {
				startDate.add(Calendar.MILLISECOND, timeZone.getDSTSavings());
			}
		} else if (!isDateInDST(currentDate) && isDSTObservable(currentDate) && usesDST(currentDate)) {
			if (isDateInDST(startDate)) {
				startDate.add(Calendar.MILLISECOND, -timeZone.getDSTSavings());
			}
			if (isDateInDST(endDate)) {
				endDate.add(Calendar.MILLISECOND, -timeZone.getDSTSavings());
			}
		}

		dateRangeMap.put(START_DATE, dateFormat.format(startDate.getTime()));
		dateRangeMap.put(END_DATE, dateFormat.format(endDate.getTime()));

		return dateRangeMap;
	}

	/**
	 * Any year divisible by 4 counts as a leap year; no other rule is applied.
	 */
	private boolean isLeapYear(Calendar calendar) {
		boolean isLeapYear = false;
		int year = calendar.get(Calendar.YEAR);

		if (year % 4 == 0) {
			isLeapYear = true;
		}

		return isLeapYear;
	}

	/**
	 * Days in a 1-based month. February depends on the flag, and any month outside 1 to 12 gives
	 * 0.
	 */
	private int getDaysInMonth(int month, boolean isLeapYear) {
		int days = 0;

		if (month == 2) {
			if (isLeapYear) {
				return 29;
			}
			return 28;
		}

		switch (month) {
		case 1:
			days = 31;
			break;

		case 3:
			days = 31;
			break;

		case 4:
			days = 30;
			break;

		case 5:
			days = 31;
			break;

		case 6:
			days = 30;
			break;

		case 7:
			days = 31;
			break;

		case 8:
			days = 31;
			break;

		case 9:
			days = 30;
			break;

		case 10:
			days = 31;
			break;

		case 11:
			days = 30;
			break;

		case 12:
			days = 31;
			break;

		default:
			break;
		}

		return days;
	}

	/**
	 * Time since 00:00 on the first day of the current quarter. Each branch subtracts the earlier
	 * quarters' days plus one, or plus two in a leap year for the extra February day, so a
	 * quarter's first day gives zero days. For example, 1 April is day 91 normally (91 - 90 - 1 =
	 * 0) and day 92 in a leap year (92 - 90 - 2 = 0); 1 October is day 274 (274 - 92 - 91 - 90 - 1
	 * = 0).
	 */
	private long getMillisQuarterToDate(long currentMonth, Calendar calendarNow, long dayOfYear) {
		long timeSinceBeginningOfCurrentQuarter = 0L;

		if (currentMonth >= 1 && currentMonth <= 3) {
			timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(dayOfYear - 1) + getElapsedTimeForToday(calendarNow);

		} else if (currentMonth >= 4 && currentMonth <= 6) {

			if (isLeapYear(calendarNow)) {
				timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(dayOfYear - DAYS_IN_FIRTS_QUARTER - 2) + getElapsedTimeForToday(calendarNow);
			} else {
				timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(dayOfYear - DAYS_IN_FIRTS_QUARTER - 1) + getElapsedTimeForToday(calendarNow);
			}

		} else if (currentMonth >= 7 && currentMonth <= 9) {

			if (isLeapYear(calendarNow)) {
				timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(dayOfYear - DAYS_IN_SECOND_QUARTER - DAYS_IN_FIRTS_QUARTER - 2) + getElapsedTimeForToday(calendarNow);
			} else {
				timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(dayOfYear - DAYS_IN_SECOND_QUARTER - DAYS_IN_FIRTS_QUARTER - 1) + getElapsedTimeForToday(calendarNow);
			}

		} else if (currentMonth >= 10 && currentMonth <= 12) {

			if (isLeapYear(calendarNow)) {
				timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(
						dayOfYear - DAYS_IN_THIRD_QUARTER - DAYS_IN_SECOND_QUARTER - DAYS_IN_FIRTS_QUARTER - 2) + getElapsedTimeForToday(calendarNow);
			} else {
				timeSinceBeginningOfCurrentQuarter = getMillisecondsInDays(
						dayOfYear - DAYS_IN_THIRD_QUARTER - DAYS_IN_SECOND_QUARTER - DAYS_IN_FIRTS_QUARTER - 1) + getElapsedTimeForToday(calendarNow);
			}
		}

		return timeSinceBeginningOfCurrentQuarter;
	}

	/**
	 * Sum of the lengths of months 1 through months. For example, 3 gives 31 + 28 + 31 = 90 in a
	 * non-leap year, and 0 gives 0.
	 */
	private int getDaysInMonths(int months, Calendar calendarNow) {
		int daysInMonths = 0;

		for (int i = 1; i <= months; i++) {
			daysInMonths += getDaysInMonth(i, isLeapYear(calendarNow));
		}

		return daysInMonths;
	}

	/**
	 * True only for the six metadata keys. Any other key, such as format, is treated as a plain
	 * parameter.
	 */
	private boolean isMetadataReport(String metadataParameter) {
		boolean isMetadataReport = false;

		switch (metadataParameter) {

		case ASSET_METADATA_ID:
			isMetadataReport = true;
			break;

		case METADATA_NAME:
			isMetadataReport = true;
			break;

		case METADATA_VALUE:
			isMetadataReport = true;
			break;

		case METADATA_OPERAND:
			isMetadataReport = true;
			break;

		case METADATA_MAX_VALUE:
			isMetadataReport = true;
			break;

		case METADATA_MIN_VALUE:
			isMetadataReport = true;
			break;

		default:
			break;
		}

		return isMetadataReport;
	}

	/**
	 * Turns the stored metadata keys into the filter the report receives. Without an operand the
	 * keys are copied as they are. With an operand, the result holds only metadataValue, built as
	 * operand plus value or operand plus min,max, and metadataName. A positive assetMetadataId
	 * replaces the name with the definition's name when that name is non-empty.
	 */
	private Map<String, String> getMetadataParameterMap(Map<String, String> metadataParams) {
		Map<String, String> metaParams = new HashMap<String, String>();
		long metadataDefinitionId = 0L;

		try {
			// A missing or non-numeric ID is only logged. The ID then stays 0, and the stored name
			// is used.
			metadataDefinitionId = Long.parseLong(metadataParams.get(ASSET_METADATA_ID));
		} catch (Exception e) {
			this.logger.error(">>>   ERROR parsing metadata definition ID due to : ", e);
		}

		if (!metadataParams.containsKey(METADATA_OPERAND)) {
			metaParams.putAll(metadataParams);
		} else {

			String metaValue = metadataParams.get(METADATA_OPERAND);

			// A single value takes precedence over a min and max pair. With neither, or with only
			// one of min and max, the operand is sent alone.
			if (metadataParams.containsKey(METADATA_VALUE)) {
				metaValue = metaValue + metadataParams.get(METADATA_VALUE);
			} else if (metadataParams.containsKey(METADATA_MAX_VALUE) && metadataParams.containsKey(METADATA_MIN_VALUE)) {
				String minValue = metadataParams.get(METADATA_MIN_VALUE);
				String maxValue = metadataParams.get(METADATA_MAX_VALUE);

				// Min and max are joined with a comma after the operand, for example ><5,10.
				metaValue = metaValue + minValue + "," + maxValue;
			}

			metaParams.put(METADATA_VALUE, metaValue);
		}
		// With no usable ID the stored name is copied, which may be null if none was stored.
		if (metadataDefinitionId <= 0) {
			metaParams.put(METADATA_NAME, metadataParams.get(METADATA_NAME));
		} else {
			// If no definition is found or its name is empty, the operand-free branch keeps the
			// name it already copied, and the operand branch sets no name.
			MetadataDefinition metadataDefinition = this.metadataDefinitionDao.getById(metadataDefinitionId);

			if (metadataDefinition != null) {
				String name = metadataDefinition.getName();

				if (StringUtils.hasLength(name)) {
					metaParams.put(METADATA_NAME, name);
				}
			}
		}

		return metaParams;
	}

	// '*' becomes the SQL wildcard '%'; an escaped "\*" is kept as a literal '*'
	private String handleWildcardCharacter(String input) {
		String result = "";

		// Null and empty input both become the empty string.
		if (input == null || input.length() == 0) {
			return result;
		}

		// A single character is either a lone * that becomes % or any other character left
		// unchanged, so a lone backslash stays.
		if (input.length() == 1) {
			return input.replace("*", "%");
		}

		// The first branch runs while a following character exists, so a backslash before * emits
		// a literal * and skips the star. The final character is handled alone, so a trailing
		// backslash is kept. For example, a\*b* becomes a*b%.
		for (int i = 0; i < input.length(); i++) {

			if (i <= (input.length() - 2)) {
				if (input.charAt(i) == '\\' && input.charAt(i + 1) == '*') {
					result = result + "*";
					i++;
				} else if (input.charAt(i) == '*') {
					result = result + "%";
				} else {
					result = result + input.charAt(i);
				}

			} else {
				if (input.charAt(i) == '*') {
					result = result + "%";
				} else {
					result = result + input.charAt(i);
				}
			}
		}

		return result;
	}

	/**
	 * Accessors for the DAO that loads the saved report.
	 */
	public SavedReportDao getSavedReportDao() {
		return savedReportDao;
	}

	public void setSavedReportDao(SavedReportDao savedReportDao) {
		this.savedReportDao = savedReportDao;
	}
}
