-- RMS catalog: the rows that the server looks up by id, key or name. Statements end with ";".
insert into "Version" ("Key", "Version") values ('rms.database.version', '4.0.0');

insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (1, 0, 0, 'MANAGE_CONFIGURATION', 'Manage Configuration', 'Change the system configuration');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (2, 0, 0, 'MANAGE_USERS', 'Manage Users', 'Add, change and delete users and roles');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (3, 0, 0, 'MANAGE_CLIENTS_AND_LOCATIONS', 'Manage Clients and Locations', 'Add, change and delete client gateways, locations and location groups');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (4, 0, 0, 'MANAGE_CONTROL_MACROS', 'Manage Control Macros', 'Add, change and delete control macros');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (5, 0, 1, 'VIEW_ASSETS', 'View Assets', 'See the assets of a location');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (6, 0, 1, 'MANAGE_ASSETS', 'Manage Assets', 'Change and control the assets of a location');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (7, 0, 1, 'VIEW_BOOKINGS', 'View Bookings', 'See the bookings of a location');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (8, 0, 1, 'VIEW_BOOKING_DETAILS', 'View Booking Details', 'See the details of the bookings of a location');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (9, 0, 1, 'MANAGE_BOOKINGS', 'Manage Bookings', 'Add, change and delete the bookings of a location');
insert into Permission (Permission_ID, Row_Version, Permission_Category, "Key", Name, Description) values (10, 0, 3, 'MANAGE_REPORTING', 'Manage Reporting', 'Run and schedule reports');

insert into Role (Role_ID, Row_Version, Name, Description, All_Locations, Admin, Guest, Client, Scheduler, Transporter) values (1, 0, 'Admin', 'Administrators', 1, 1, 0, 0, 0, 0);
insert into Role (Role_ID, Row_Version, Name, Description, All_Locations, Admin, Guest, Client, Scheduler, Transporter) values (2, 0, 'Guest', 'Guests', 0, 0, 1, 0, 0, 0);
insert into Role (Role_ID, Row_Version, Name, Description, All_Locations, Admin, Guest, Client, Scheduler, Transporter) values (3, 0, 'Client', 'Client gateways', 1, 0, 0, 1, 0, 0);
insert into Role (Role_ID, Row_Version, Name, Description, All_Locations, Admin, Guest, Client, Scheduler, Transporter) values (4, 0, 'Scheduler', 'Scheduling connectors', 1, 0, 0, 0, 1, 0);
insert into Role (Role_ID, Row_Version, Name, Description, All_Locations, Admin, Guest, Client, Scheduler, Transporter) values (5, 0, 'Transporter', 'File transporters', 1, 0, 0, 0, 0, 1);
insert into Role_Permission (Role_ID, Permission_ID) select 1, Permission_ID from Permission;
-- the built-in roles of the controllers (client gateways), scheduling connectors and transporters:
-- what the REST services they call require
insert into Role_Permission (Role_ID, Permission_ID) select 3, Permission_ID from Permission where "Key" in ('MANAGE_CLIENTS_AND_LOCATIONS', 'VIEW_ASSETS', 'MANAGE_ASSETS', 'VIEW_BOOKINGS', 'VIEW_BOOKING_DETAILS', 'MANAGE_BOOKINGS');
insert into Role_Permission (Role_ID, Permission_ID) select 4, Permission_ID from Permission where "Key" in ('MANAGE_CLIENTS_AND_LOCATIONS', 'VIEW_BOOKINGS', 'VIEW_BOOKING_DETAILS', 'MANAGE_BOOKINGS');
insert into Role_Permission (Role_ID, Permission_ID) select 5, Permission_ID from Permission where "Key" in ('VIEW_ASSETS', 'MANAGE_ASSETS');

-- The built-in accounts; their password is "password" until the database tools set it.
insert into "User" (User_ID, Row_Version, Directory_User, Enabled, Auto_Sign_Out, User_Name, Password, First_Name, Last_Name, Admin, Guest, Client, Scheduler, Transporter, Password_Reset, Password_Invalid_Attempts) values (1, 0, 0, 1, 0, 'admin', '673095f67c533e7ab05a64939dd8025e', 'System', 'Administrator', 1, 0, 0, 0, 0, 0, 0);
insert into "User" (User_ID, Row_Version, Directory_User, Enabled, Auto_Sign_Out, User_Name, Password, First_Name, Last_Name, Admin, Guest, Client, Scheduler, Transporter, Password_Reset, Password_Invalid_Attempts) values (2, 0, 0, 1, 0, 'guest', '3e8084828dafda141ece12af7dd8dfae', 'Guest', 'User', 0, 1, 0, 0, 0, 0, 0);
insert into "User" (User_ID, Row_Version, Directory_User, Enabled, Auto_Sign_Out, User_Name, Password, First_Name, Last_Name, Admin, Guest, Client, Scheduler, Transporter, Password_Reset, Password_Invalid_Attempts) values (3, 0, 0, 1, 0, 'client', 'c34b6beea95eb50c97c86e8d4189aabe', 'Client', 'Gateway', 0, 0, 1, 0, 0, 0, 0);
insert into "User" (User_ID, Row_Version, Directory_User, Enabled, Auto_Sign_Out, User_Name, Password, First_Name, Last_Name, Admin, Guest, Client, Scheduler, Transporter, Password_Reset, Password_Invalid_Attempts) values (4, 0, 0, 1, 0, 'scheduler', '9aae8c71ef05bb29b2af88eb3976edd9', 'Scheduling', 'Connector', 0, 0, 0, 1, 0, 0, 0);
insert into "User" (User_ID, Row_Version, Directory_User, Enabled, Auto_Sign_Out, User_Name, Password, First_Name, Last_Name, Admin, Guest, Client, Scheduler, Transporter, Password_Reset, Password_Invalid_Attempts) values (5, 0, 0, 1, 0, 'transporter', 'f5017b7af7427c9b750a40cf14349527', 'File', 'Transporter', 0, 0, 0, 0, 1, 0, 0);
insert into User_Role (User_ID, Role_ID) values (1, 1);
insert into User_Role (User_ID, Role_ID) values (2, 2);
insert into User_Role (User_ID, Role_ID) values (3, 3);
insert into User_Role (User_ID, Role_ID) values (4, 4);
insert into User_Role (User_ID, Role_ID) values (5, 5);

insert into Location_Group (Location_Group_ID, Row_Version, Name, Description) values (0, 0, 'Default', 'The group of all locations');
-- its access control list, which every location group, location and asset inherits: each role of all
-- locations holds one entry there whose mask is the sum of its location permissions (VIEW_ASSETS 32,
-- MANAGE_ASSETS 64, VIEW_BOOKINGS 128, VIEW_BOOKING_DETAILS 256, MANAGE_BOOKINGS 512)
insert into acl_class (class) values ('com.evvato.rms.model.location.LocationGroup');
insert into acl_class (class) values ('com.evvato.rms.model.location.Location');
insert into acl_class (class) values ('com.evvato.rms.model.asset.Asset');
insert into acl_sid (principal, sid) values (0, 'ROLE_Admin');
insert into acl_sid (principal, sid) values (0, 'ROLE_Client');
insert into acl_sid (principal, sid) values (0, 'ROLE_Scheduler');
insert into acl_sid (principal, sid) values (0, 'ROLE_Transporter');
insert into acl_object_identity (object_id_class, object_id_identity, parent_object, owner_sid, entries_inheriting)
  select c.id, 0, null, s.id, 1 from acl_class c, acl_sid s where c.class = 'com.evvato.rms.model.location.LocationGroup' and s.sid = 'ROLE_Admin';
insert into acl_entry (acl_object_identity, ace_order, sid, mask, granting, audit_success, audit_failure)
  select o.id, 0, s.id, 992, 1, 0, 0 from acl_object_identity o, acl_sid s where o.object_id_identity = 0 and s.sid = 'ROLE_Admin';
insert into acl_entry (acl_object_identity, ace_order, sid, mask, granting, audit_success, audit_failure)
  select o.id, 1, s.id, 992, 1, 0, 0 from acl_object_identity o, acl_sid s where o.object_id_identity = 0 and s.sid = 'ROLE_Client';
insert into acl_entry (acl_object_identity, ace_order, sid, mask, granting, audit_success, audit_failure)
  select o.id, 2, s.id, 896, 1, 0, 0 from acl_object_identity o, acl_sid s where o.object_id_identity = 0 and s.sid = 'ROLE_Scheduler';
insert into acl_entry (acl_object_identity, ace_order, sid, mask, granting, audit_success, audit_failure)
  select o.id, 3, s.id, 96, 1, 0, 0 from acl_object_identity o, acl_sid s where o.object_id_identity = 0 and s.sid = 'ROLE_Transporter';

insert into Manufacturer (Manufacturer_ID, Row_Version, Name, Description, Url) values (1, 0, 'Evvato', 'The maker of the controllers, touch panels and client gateways', '');

insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (0, 0, 'Unknown', 'An asset of unknown type', 'Unknown', 1);
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (-11, 0, 'Controller', 'A control system master', 'Controller', 1);
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (-12, 0, 'Client Gateway', 'The platform of a client gateway', 'ClientGateway', 1);
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (-13, 0, 'VNC', 'A VNC server of a control system', 'VNC', 1);

insert into Notification_Provider (Notification_Provider_ID, Row_Version, Name, Description, Message_Ttl, Retry_Interval, Out_Of_Service) values (1, 0, 'SMTP', 'E-mail through the SMTP server', 86400, 300, 0);
insert into Contact_Type (Contact_Type_ID, Row_Version, Name, Description, Enabled, Notification_Provider_ID) values (1, 0, 'Email Address', 'E-mail address', 1, 1);
insert into Contact_Type (Contact_Type_ID, Row_Version, Name, Description, Enabled, Notification_Provider_ID) values (2, 0, 'Phone Number', 'Phone number', 0, null);

insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (1, 0, 0, 'Asset Parameter Trip', 'Sent when a parameter threshold trips', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (2, 0, 1, 'Asset Parameter Restore', 'Sent when a parameter threshold restores', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (3, 0, 5, 'New Client Gateway', 'Sent when a new client gateway registers', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (4, 0, 6, 'Notification Message Delivery Failure', 'Sent when a notification could not be delivered', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (5, 0, 8, 'Service Provider Request', 'Sent when a service is requested in a location', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (6, 0, 9, 'Location Maintenance Mode Change', 'Sent when a location enters or leaves maintenance mode', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (7, 0, 10, 'Asset Maintenance Mode Change', 'Sent when an asset enters or leaves maintenance mode', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (8, 0, 11, 'Troller Error', 'Sent when a scheduling connector does not communicate', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (9, 0, 12, 'Resource Profile Synchronization Failure', 'Sent when a scheduling resource could not be synchronized', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (10, 0, 13, 'Scheduling Error', 'Sent when a scheduling connector reports an error', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (11, 0, 14, 'System Maintenance Mode Change', 'Sent when the system enters or leaves maintenance mode', 1, 1);
insert into Notification_Template (Notification_Template_ID, Row_Version, Event_Type, Name, Description, Default_Template, Readonly) values (12, 0, 15, 'Transporter Error', 'Sent when a file transporter does not communicate', 1, 1);
-- the replacements that NotificationServiceImpl fills for each event type (Event_Type: the EventType ordinal),
-- each the value of a SpEL expression on its ReplacementContext; a message lists those of its event type
insert into Notification_Template_Replacement (Notification_Template_Replacement_ID, Row_Version, Notification_Template_Replacement_Category, Name, "Key", Regex, Expression) values
  (1, 0, 5, 'Asset', 'Asset.Name', '\[Asset\.Name\]', 'asset?.name'),
  (2, 0, 6, 'Location', 'Location.Name', '\[Location\.Name\]', 'location?.name'),
  (3, 0, 4, 'Parameter', 'Parameter.Name', '\[Parameter\.Name\]', 'threshold?.assetParameter?.name'),
  (4, 0, 4, 'Threshold', 'Parameter.Threshold.Name', '\[Parameter\.Threshold\.Name\]', 'threshold?.name'),
  (5, 0, 4, 'Operator', 'Parameter.Operator', '\[Parameter\.Operator\]', 'eventContext?.parameterOperator'),
  (6, 0, 4, 'Previous Value', 'Parameter.OriginalValue', '\[Parameter\.OriginalValue\]', 'eventContext?.originalValue'),
  (7, 0, 4, 'Value', 'Parameter.Value', '\[Parameter\.Value\]', 'eventContext?.updatedValue'),
  (8, 0, 7, 'Client Gateway', 'Gateway.Name', '\[Gateway\.Name\]', 'clientGateway?.name'),
  (9, 0, 7, 'Client Gateway UID', 'Gateway.UID', '\[Gateway\.UID\]', 'clientGateway?.clientUid'),
  (10, 0, 8, 'Notification Provider', 'Notification.Provider.Name', '\[Notification\.Provider\.Name\]', 'eventContext?.notificationProviderName'),
  (11, 0, 8, 'Error', 'Message.Error', '\[Message\.Error\]', 'eventContext?.messageError'),
  (12, 0, 8, 'To', 'Message.To', '\[Message\.To\]', 'eventContext?.messageTo'),
  (13, 0, 8, 'Subject', 'Message.Subject', '\[Message\.Subject\]', 'eventContext?.messageSubject'),
  (14, 0, 8, 'Message', 'Message.Text', '\[Message\.Text\]', 'eventContext?.messageText'),
  (15, 0, 10, 'Service', 'ServiceProviderRequest.Item', '\[ServiceProviderRequest\.Item\]', 'serviceProviderRequest?.serviceProviderItem?.name'),
  (16, 0, 10, 'Request', 'ServiceProviderRequest.Text', '\[ServiceProviderRequest\.Text\]', 'serviceProviderRequest?.userTextEntry'),
  (17, 0, 6, 'Maintenance Mode', 'Location.MaintenanceMode', '\[Location\.MaintenanceMode\]', 'eventContext?.locationMaintenanceMode'),
  (18, 0, 5, 'Maintenance Mode', 'Asset.MaintenanceMode', '\[Asset\.MaintenanceMode\]', 'eventContext?.assetMaintenanceMode'),
  (19, 0, 2, 'Maintenance Mode', 'RMS.MaintenanceMode', '\[RMS\.MaintenanceMode\]', 'eventContext?.systemMaintenanceMode'),
  (20, 0, 11, 'Scheduling Connector', 'Troller.Name', '\[Troller\.Name\]', 'troller?.name'),
  (21, 0, 11, 'Resource', 'ResourceProfile.Name', '\[ResourceProfile\.Name\]', 'resourceProfile?.friendlyName'),
  (22, 0, 12, 'Transporter', 'Transporter.Name', '\[Transporter\.Name\]', 'transporter?.name');
insert into Notification_Template_Replacement_Event_Type (Notification_Template_Replacement_ID, Event_Type) values
  (1, 0), (1, 1), (1, 10), (2, 0), (2, 1), (2, 8), (2, 9), (2, 10), (3, 0), (3, 1), (4, 0), (4, 1),
  (5, 0), (5, 1), (6, 0), (6, 1), (7, 0), (7, 1), (8, 0), (8, 1), (8, 5), (9, 5), (10, 6), (11, 6),
  (12, 6), (13, 6), (14, 6), (15, 8), (16, 8), (17, 9), (18, 10), (19, 14), (20, 11), (20, 12), (20, 13), (21, 12),
  (22, 15);
insert into Notification_Template_Message_Format (Row_Version, Notification_Message_Format, Notification_Template_ID, Subject, Message) select 0, f.x, t.Notification_Template_ID, t.Name,
  (select listagg(r.Name || ': [' || r."Key" || ']', ', ') within group (order by r.Notification_Template_Replacement_ID) from Notification_Template_Replacement r join Notification_Template_Replacement_Event_Type e on e.Notification_Template_Replacement_ID = r.Notification_Template_Replacement_ID where e.Event_Type = t.Event_Type)
  from Notification_Template t cross join (select 0 x union all select 1 union all select 2) f;

insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (1, 0, 'Not Assigned', 'No status type assigned', 0, 1, 0, 0, 0, 1, 'NOT_ASSIGNED');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (2, 0, 'Help Request', 'Help was requested', 1, 0, 0, 1, 0, 1, 'HELP_REQUEST');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (3, 0, 'Room Communication Error', 'A room does not communicate', 1, 1, 0, 2, 1, 1, 'ROOM_COMMUNICATION_ERROR');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (4, 0, 'Control System Error', 'A control system reports an error', 1, 1, 0, 3, 1, 1, 'CONTROL_SYSTEM_ERROR');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (5, 0, 'Maintenance', 'Maintenance is needed', 1, 1, 0, 4, 1, 1, 'MAINTENANCE');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (6, 0, 'Equipment Usage', 'An equipment usage limit was reached', 1, 1, 0, 5, 0, 1, 'EQUIPMENT_USAGE');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (7, 0, 'Network', 'A network problem', 1, 1, 0, 6, 1, 1, 'NETWORK');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (8, 0, 'Security', 'A security problem', 1, 1, 0, 7, 0, 1, 'SECURITY');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (104, 0, 'New Client Gateway', 'A new client gateway registered', 1, 0, 1, 8, 0, 1, 'NEW_CLIENT_GATEWAY');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (105, 0, 'System Maintenance Mode', 'The system is in maintenance mode', 1, 0, 1, 9, 0, 1, 'SYSTEM_MAINTENANCE_MODE');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (106, 0, 'Notification Provider Error', 'A notification provider fails', 1, 0, 1, 10, 0, 1, 'NOTIFICATION_PROVIDER_ERROR');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (108, 0, 'Notification Delivery Failure', 'A notification could not be delivered', 1, 0, 1, 11, 0, 1, 'NOTIFICATION_DELIVERY_FAILURE');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (111, 0, 'Scheduling Connector Communication Error', 'A scheduling connector does not communicate', 1, 0, 1, 12, 0, 1, 'TROLLER_COMMUNICATION_ERROR');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (112, 0, 'Resource Synchronization Failure', 'A scheduling resource could not be synchronized', 1, 0, 1, 13, 0, 1, 'RESOURCE_SYNCHRONIZATION_FAILURE');
insert into Status_Type (Status_Type_ID, Row_Version, Name, Description, Appear_On_Hotlist, Asset_Management, System_Use_Only, Hotlist_Priority, Contributes_QoS, System_Defined, "Key") values (113, 0, 'Transporter Communication Error', 'A file transporter does not communicate', 1, 0, 1, 14, 0, 1, 'TRANSPORTER_COMMUNICATION_ERROR');

insert into Service_Provider_Item (Service_Provider_Item_ID, Row_Version, Name, "Key", Description, Enabled, Allow_Immediate_Request, Allow_Scheduled_Request, Quantity_Required, Modifier_Required, Allow_Freeform_Text_Entry, Status_Type_ID) values (1, 0, 'Help', 'help', 'Ask for help in a location', 1, 1, 0, 0, 0, 1, 2);
insert into Service_Provider_Item (Service_Provider_Item_ID, Row_Version, Name, "Key", Description, Enabled, Allow_Immediate_Request, Allow_Scheduled_Request, Quantity_Required, Modifier_Required, Allow_Freeform_Text_Entry, Status_Type_ID) values (2, 0, 'Maintenance', 'maintenance', 'Ask for maintenance in a location', 1, 1, 0, 0, 0, 1, 5);

insert into Image_Category (Image_Category_ID, Name, Maximum_Height, Maximum_Width) values (1, 'Asset Type', 128, 128);
insert into Image_Category (Image_Category_ID, Name, Maximum_Height, Maximum_Width) values (2, 'Model', 128, 128);
insert into Image_Category (Image_Category_ID, Name, Maximum_Height, Maximum_Width) values (3, 'Status Type', 32, 32);
insert into Image_Category (Image_Category_ID, Name, Maximum_Height, Maximum_Width) values (4, 'Logo', 64, 256);

insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.title', 'RMS', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.product', '1', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.url', 'http://localhost:8080/rms', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.default.timezone', 'UTC', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.default.locale', 'en_US', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.customized.logo', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'application.timesync.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'auditing.enabled', 'true', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'auditing.cleanup.aging.enabled', 'true', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'auditing.cleanup.aging.days', '90', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'reporting.cleanup.aging.days', '90', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'reporting.cleanup.summary.period', '2', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'client.offline.aging.seconds', '300', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'client.minimum.poll.time', '30', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'transporter.offline.aging.seconds', '300', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'troller.offline.aging.seconds', '300', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'security.policy.max-login-attempt.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'security.policy.account.max-login-attempt.count', '5', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'rfid.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'system.maintenance.mode.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'mobile.scheduling.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'mobile.scheduling.rememberme.days', '30', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'update.manager.auto.staging.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'update.manager.auto.staging.last.updated', '', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.address', '', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.port', '25', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.authentication.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.authentication.username', '', 0);
-- an encrypted setting holds the cipher text of the server's settings encryptor (here of an empty password)
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.authentication.password', 'ftyj3WSDN3Svsy53Vok5OA==', 1);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.encryption.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.starttls.enable', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.email.address', '', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.friendly.name', '', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.smtp.reply.address', '', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.snmp.enabled', 'false', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.snmp.community', 'public', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.snmp.agent.port', '161', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.snmp.trap.port', '162', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.filetransfer.icsp.username', '', 0);
insert into Application_Setting (Row_Version, Name, "Value", Encrypted) values (0, 'communication.filetransfer.icsp.password', 'ftyj3WSDN3Svsy53Vok5OA==', 1);
