-- RMS catalog: default rows that users may change. Statements end with ";".
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (1, 0, 'Touch Panel', 'A touch panel', 'TouchPanel', 1);
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (2, 0, 'Video Projector', 'A video projector', 'VideoProjector', 1);
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (3, 0, 'Monitor', 'A monitor', 'Monitor', 1);
insert into Asset_Type (Asset_Type_ID, Row_Version, Name, Description, "Key", System_Defined) values (4, 0, 'TV', 'A television', 'TV', 1);

insert into Prestige (Prestige_ID, Row_Version, Name, Description, Enabled) values (1, 0, 'Level 1', 'Prestige level 1', 1);
insert into Prestige (Prestige_ID, Row_Version, Name, Description, Enabled) values (2, 0, 'Level 2', 'Prestige level 2', 1);
insert into Prestige (Prestige_ID, Row_Version, Name, Description, Enabled) values (3, 0, 'Level 3', 'Prestige level 3', 1);
insert into Prestige (Prestige_ID, Row_Version, Name, Description, Enabled) values (4, 0, 'Level 4', 'Prestige level 4', 1);
insert into Prestige (Prestige_ID, Row_Version, Name, Description, Enabled) values (5, 0, 'Level 5', 'Prestige level 5', 1);

insert into Asset_Parameter_Bargraph (Asset_Parameter_Bargraph_ID, Row_Version, Name, Description, Percent_Based, "Min", "Max", "Key") values (1, 0, 'Lamp Consumption', 'Lamp hours used', 1, 0, 100, 'lamp.consumption');
insert into Asset_Parameter_Bargraph_Data (Row_Version, Asset_Parameter_Bargraph_ID, "Low", "High", Color) values (0, 1, 0, 75, 'green');
insert into Asset_Parameter_Bargraph_Data (Row_Version, Asset_Parameter_Bargraph_ID, "Low", "High", Color) values (0, 1, 75, 90, 'yellow');
insert into Asset_Parameter_Bargraph_Data (Row_Version, Asset_Parameter_Bargraph_ID, "Low", "High", Color) values (0, 1, 90, 100, 'red');
