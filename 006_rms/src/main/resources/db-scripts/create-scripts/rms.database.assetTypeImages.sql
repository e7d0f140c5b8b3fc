-- RMS catalog: the pictures of the system asset types (a plain placeholder each), keyed in the image
-- dictionary as "AssetType.<id>". Statements end with ";".
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (1, 0, 'Unknown.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.0', 1);
update Asset_Type set Image_ID = 1 where Asset_Type_ID = 0;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (2, 0, 'Controller.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.-11', 2);
update Asset_Type set Image_ID = 2 where Asset_Type_ID = -11;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (3, 0, 'Client Gateway.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.-12', 3);
update Asset_Type set Image_ID = 3 where Asset_Type_ID = -12;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (4, 0, 'VNC.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.-13', 4);
update Asset_Type set Image_ID = 4 where Asset_Type_ID = -13;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (5, 0, 'Touch Panel.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.1', 5);
update Asset_Type set Image_ID = 5 where Asset_Type_ID = 1;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (6, 0, 'Video Projector.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.2', 6);
update Asset_Type set Image_ID = 6 where Asset_Type_ID = 2;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (7, 0, 'Monitor.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.3', 7);
update Asset_Type set Image_ID = 7 where Asset_Type_ID = 3;
insert into Image (Image_ID, Row_Version, Name, Type, Size, Width, Height, Created, Image, Image_Category_ID) values (8, 0, 'TV.png', 'png', 87, 16, 16, current_timestamp, X'89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff610000001e49444154785e63601834a0a1a1e13f29185dffa801a3060c1703060c0000df1f67802c9db6ed0000000049454e44ae426082', 1);
insert into Image_Dictionary (Row_Version, "Key", Image_ID) values (0, 'AssetType.4', 8);
update Asset_Type set Image_ID = 8 where Asset_Type_ID = 4;
