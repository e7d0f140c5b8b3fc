-- RMS catalog: the models of the maker's own devices (manufacturer 1). Statements end with ";".
insert into Model (Row_Version, Name, Description, Url, Manufacturer_ID) values (0, 'Controller', 'Control system master', '', 1);
insert into Model (Row_Version, Name, Description, Url, Manufacturer_ID) values (0, 'Touch Panel', 'Touch panel', '', 1);
insert into Model (Row_Version, Name, Description, Url, Manufacturer_ID) values (0, 'Client Gateway', 'Client gateway platform', '', 1);
