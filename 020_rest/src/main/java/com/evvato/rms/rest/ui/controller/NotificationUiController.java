/*
 * Exposes notification templates, notification rules and a test-email action as REST endpoints,
 * each a thin pass-through to the NotificationManager. Every handler logs the request URI and
 * hands path variables or request bodies to the manager. A handler that returns data either passes
 * back the manager's result directly or wraps a returned list in a fresh container DTO. The
 * manager is the only shared state: it is set through setNotificationManager and used by every
 * endpoint, so it must be in place before the first request. The delete endpoints answer 204 with
 * no body, and the test-email endpoint reports a failure as text rather than as an error status.
 */
package com.evvato.rms.rest.ui.controller;

import com.evvato.rms.dto.notification.NotificationRuleDetailsDto;
import com.evvato.rms.dto.notification.NotificationRuleDto;
import com.evvato.rms.dto.notification.NotificationRulesDto;
import com.evvato.rms.dto.notification.NotificationTemplateDto;
import com.evvato.rms.dto.notification.NotificationTemplateMessageFormatsDto;
import com.evvato.rms.dto.notification.NotificationTemplateReplacementCategoriesDto;
import com.evvato.rms.dto.notification.NotificationTemplateWrapperDto;
import com.evvato.rms.dto.notification.NotificationTemplatesDto;
import com.evvato.rms.dto.notification.SmtpSettingWrapperDto;
import com.evvato.rms.rest.controller.BaseController;
import com.evvato.rms.service.misc.SmtpSettings;
import com.evvato.rms.service.notification.NotificationManager;

import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dozer.DozerBeanMapper;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NotificationUiController extends BaseController
{
	/**
	 * Used by every endpoint below, and within this class only setNotificationManager assigns it,
	 * so a request served before that call ends in a NullPointerException.
	 */
	private NotificationManager notificationManager;

	/**
	 * Body returned by sendTestEmail when the manager call completes without throwing.
	 */
	private static final String SUCCESS = "success";

	/**
	 * Takes no arguments and does nothing, so the manager has to be supplied afterwards through
	 * the setter.
	 */
	public NotificationUiController()
	{

	}

	@ApiOperation(value = "Fetch all notification templates")
	@RequestMapping(value = "/getNotificationTemplates", method =
		{ RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
	public NotificationTemplatesDto getNotificationTemplates(final HttpServletRequest request, final HttpServletResponse response)
	{
		// log is not declared in this class, so it is the field inherited from BaseController.
		log.debug("GET (getNotificationTemplates) - {}", request.getRequestURI());
		NotificationTemplatesDto notificationTemplatesDto = new NotificationTemplatesDto();
		notificationTemplatesDto.setNotificationTemplateList(notificationManager.getAllNotificationTemplates());
		return notificationTemplatesDto;
	}

	/**
	 * templateId is bound from the path as an Integer here, while the delete and copy endpoints
	 * take template ids as Long.
	 */
	@ApiOperation(value = "Fetch notification template replacements categorically for a given template type.")
	@RequestMapping(value = "/getNotificationTemplateReplacementCategories/{templateId}", method =
		{ RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
	public NotificationTemplateReplacementCategoriesDto getNotificationTemplateReplacementCategories(
		@PathVariable("templateId") final Integer templateId, final HttpServletRequest request, final HttpServletResponse response)
	{

		log.debug("GET (getNotificationTemplateReplacementCategories) - {}", request.getRequestURI());
		NotificationTemplateReplacementCategoriesDto notificationCategoriesDto = new NotificationTemplateReplacementCategoriesDto();
		notificationCategoriesDto
			.setNotificationTemplateReplacementCategories(notificationManager.getNotificationTemplateReplacementCategories(templateId));
		return notificationCategoriesDto;
	}

	@ApiOperation(value = "Save notification template (and formats).")
	@RequestMapping(value = "/saveNotificationTemplate", method = RequestMethod.POST, produces = "application/json")
	public NotificationTemplateDto saveNotificationTemplate(@RequestBody final NotificationTemplateWrapperDto notificationTemplate,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("POST (saveNotificationTemplate) - {}", request.getRequestURI());
		// The wrapper carries the template and its message formats separately, and both go to the
		// manager in one call. The template the manager returns from saving is sent back as the
		// response.
		return notificationManager.saveNotificationTemplate(notificationTemplate.getNotificationTemplate(),
			notificationTemplate.getMessageFormats());
	}

	@RequestMapping(value = "/deleteNotificationTemplate/{templateId}", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete notification template by id.")
	public void deleteNotificationTemplate(@PathVariable("templateId") final Long templateId, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("DELETE (deleteNotificationTemplate) - {}", request.getRequestURI());
		notificationManager.deleteNotificationTemplate(templateId);
		// The 204 status is set only after the manager returns; if deleteNotificationTemplate
		// throws, this line is never reached and the exception propagates instead.
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@ApiOperation(value = "copy a notification template by id")
	@RequestMapping(value = "/copyNotificationTemplate/{templateId}", method = RequestMethod.POST, produces = "application/json")
	public NotificationTemplateDto copyNotificationTemplateById(@PathVariable("templateId") final Long templateId, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("POST (copyNotificationTemplateById) - {}", request.getRequestURI());
		// The DTO the manager returns for the copy of templateId is sent back unchanged.
		return notificationManager.copyNotificationTemplateById(templateId);
	}

	@ApiOperation(value = "Fetch  notification template message formats for a given template.")
	@RequestMapping(value = "/getNotificationTemplateMessageFormats", method = RequestMethod.POST, produces = "application/json")
	public NotificationTemplateMessageFormatsDto getNotificationTemplateMessageFormats(@RequestBody final NotificationTemplateDto notificationTemplate,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		// This lookup takes the whole template as a POST body, and the whole DTO, not just an id,
		// is passed to the manager.
		log.debug("GET (getNotificationTemplateMessageFormats) - {}", request.getRequestURI());
		NotificationTemplateMessageFormatsDto notificationTemplateMessageFormats = new NotificationTemplateMessageFormatsDto();
		notificationTemplateMessageFormats
			.setNotificationTemplateMessageFormats(notificationManager.getNotificationTemplateMessageFormats(notificationTemplate));
		return notificationTemplateMessageFormats;
	}

	/**
	 * userId is a primitive long, so a path segment that is not a number fails conversion before
	 * this handler is entered.
	 */
	@ApiOperation(value = "Get User Notification by userId")
	@RequestMapping(value = "/getUserNotifications/{userId}", method = RequestMethod.GET, produces = "application/json")
	public NotificationRulesDto getUserNotifications(@PathVariable("userId") final long userId, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("GET (getUserNotifications) - {}", request.getRequestURI());
		NotificationRulesDto notificationRules = new NotificationRulesDto();
		List<NotificationRuleDto> notificationRuleDtoList = notificationManager.getUserNotifications(userId);
		notificationRules.setNotificationRules(notificationRuleDtoList);
		// Sorts the manager's list in place by name, ignoring case. For example, plain compareTo
		// would put "Zulu" before "alpha" because 'Z' is 90 and 'a' is 97, but compareToIgnoreCase
		// puts "alpha" first.
		Collections.sort(notificationRuleDtoList, new Comparator<NotificationRuleDto>()
		{
			@Override
			public int compare(final NotificationRuleDto obj1, final NotificationRuleDto obj2)
			{
				// A rule whose name is null makes this throw NullPointerException, which fails the
				// whole request.
				return obj1.getName().compareToIgnoreCase(obj2.getName());
			}
		});
		return notificationRules;
	}

	@ApiOperation(value = "Get Notification Details by notificationId")
	@RequestMapping(value = "/getNotificationDetails/{notificationId}", method = RequestMethod.GET, produces = "application/json")
	public NotificationRuleDetailsDto getNotificationDetails(@PathVariable("notificationId") final long notificationId,
		final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (getNotificationDetails) - {}", request.getRequestURI());
		return notificationManager.getNotificationDetails(notificationId);
	}

	@ApiOperation(value = "Fetch all Notification Rules.")
	@RequestMapping(value = "/getNotificationRules", method =
		{ RequestMethod.GET, RequestMethod.HEAD }, produces = "application/json")
	public NotificationRulesDto getNotificationRule(final HttpServletRequest request, final HttpServletResponse response)
	{
		log.debug("GET (getNotificationRule) - {}", request.getRequestURI());
		NotificationRulesDto notificationRules = new NotificationRulesDto();
		// Unlike getUserNotifications, this list is returned in the manager's order without
		// sorting.
		notificationRules.setNotificationRules(notificationManager.getNotifications());
		return notificationRules;
	}

	@ApiOperation(value = "Save Notification Rule Api.")
	@RequestMapping(value = "/saveNotificationRule", method = RequestMethod.POST, produces = "application/json")
	public NotificationRuleDto saveNotification(@RequestBody final NotificationRuleDto notificationDto, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("POST (SaveNotification) - {}", request.getRequestURI());
		// The details object must be present in the body: if a rule is posted without it, this
		// handler throws NullPointerException when it reads the users.
		NotificationRuleDetailsDto notificationRuleDetailsDto = notificationDto.getNotificationRuleDetailsDto();

		// The manager receives the rule plus its users, roles, locations, location groups and
		// status types as separate arguments, all unpacked from the same details object. The rule
		// the manager returns from saving is the response.
		return notificationManager.saveNotification(notificationDto, notificationRuleDetailsDto.getUsers(), notificationRuleDetailsDto.getRoles(),
			notificationRuleDetailsDto.getLocations(), notificationRuleDetailsDto.getLocationGroups(), notificationRuleDetailsDto.getStatusTypes());
	}

	@RequestMapping(value = "/deleteNotificationRules", method = RequestMethod.DELETE)
	@ApiOperation(value = "Delete Notification Rules. Multiple delete can be performed.")
	public void deleteNotificationRules(@RequestBody final NotificationRulesDto notifications, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("DELETE (deleteNotificationRules) - {}", request.getRequestURI());
		// Every rule in the body's list goes to the manager in one call, and the endpoint then
		// answers 204, unless that call throws first.
		notificationManager.deleteNotifications(notifications.getNotificationRules());
		response.setStatus(HttpServletResponse.SC_NO_CONTENT);
	}

	@ApiOperation(value = "Send Test Email Api.")
	@RequestMapping(value = "/sendTestEmail", method = RequestMethod.POST)
	public String sendTestEmail(@RequestBody final SmtpSettingWrapperDto smtpWrapperDto, final HttpServletRequest request,
		final HttpServletResponse response)
	{
		log.debug("POST (sendTestEmail) - {}", request.getRequestURI());
		// Starts as the success text and is replaced only if sending throws.
		String outputResponse = SUCCESS;
		// A new DozerBeanMapper is built on every call rather than injected. It copies the
		// wrapper's SMTP settings DTO onto a fresh SmtpSettings by matching property names.
		DozerBeanMapper mapper = new DozerBeanMapper();
		SmtpSettings smtpSetting = new SmtpSettings();
		// Mapping runs outside the try, so a mapping failure propagates as an error instead of
		// becoming the response text.
		mapper.map(smtpWrapperDto.getSmtpSettingDto(), smtpSetting);

		try
		{
			notificationManager.sendTestEmail(smtpSetting, smtpWrapperDto.getTo(), smtpWrapperDto.getSubject(), smtpWrapperDto.getMessageBody());
		}
		catch (Exception e)
		{
			// Any exception from sending becomes the response body, with a normal status. An
			// exception whose message is null makes the method return null instead of an error
			// text.
			outputResponse = e.getMessage();
		}
		return outputResponse;
	}

	public NotificationManager getNotificationManager()
	{
		return notificationManager;
	}

	public void setNotificationManager(final NotificationManager notificationManager)
	{
		this.notificationManager = notificationManager;
	}
}
