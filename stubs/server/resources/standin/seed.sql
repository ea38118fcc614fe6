-- Stand-in for the app's remote web service, used by tests and the start only: the seed data.
INSERT INTO settings VALUES ('DollarRate','83.25'),('LatestVersion','1.0'),('MinCaratForDiscussion','1.0'),
  ('MinStoneForDiscussion','2'),('TotalminAmountForDeal','5000'),('PageSize','20'),('LoadMore','true');
INSERT INTO users VALUES
 (101,'demo','demo123','Customer','Demo Customer','demo@example.com','kam',-1.5,-0.5,-1.0),
 (102,'ruby','ruby123','Customer','Ruby Traders','ruby@example.com','kam',-1.0,0,-0.5),
 (201,'kam','kam123','K.A.M','Key Account Manager','kam@example.com',NULL,0,0,0),
 (301,'admin','admin123','admin','Administrator','admin@example.com',NULL,0,0,0);
INSERT INTO params VALUES
 ('Shape','RND','Round',1),('Shape','PRI','Princess',2),('Shape','PER','Pear',3),('Shape','OVL','Oval',4),
 ('Shape','EMR','Emerald',5),('Shape','CUS','Cushion',6),('Shape','MAR','Marquise',7),('Shape','HRT','Heart',8),
 ('Shape','RAD','Radiant',9),
 ('Color','D','D',1),('Color','E','E',2),('Color','F','F',3),('Color','G','G',4),('Color','H','H',5),('Color','I','I',6),
 ('Color','J','J',7),('Color','K','K',8),('Color','L','L',9),('Color','M','M',10),('Color','N-','N - Z',11),
 ('Clarity','FL','FL',1),('Clarity','IF','IF',2),('Clarity','VVS1','VVS1',3),('Clarity','VVS2','VVS2',4),
 ('Clarity','VS1','VS1',5),('Clarity','VS2','VS2',6),('Clarity','SI1','SI1',7),('Clarity','SI2','SI2',8),('Clarity','I1','I1',9),
 ('Lab','GIA','GIA',1),('Lab','IGI','IGI',2),('Lab','HRD','HRD',3),
 ('Cut','EX','Excellent',1),('Cut','VG','Very Good',2),('Cut','G','Good',3),('Cut','F','Fair',4),
 ('Polish','EX','Excellent',1),('Polish','VG','Very Good',2),('Polish','G','Good',3),('Polish','F','Fair',4),
 ('Symmetry','EX','Excellent',1),('Symmetry','VG','Very Good',2),('Symmetry','G','Good',3),('Symmetry','F','Fair',4),
 ('Fluorescence','NONE','None',1),('Fluorescence','FAINT','Faint',2),('Fluorescence','MEDIUM','Medium',3),
 ('Fluorescence','STRONG','Strong',4),('Fluorescence','VST','Very Strong',5),
 ('FancyColor','YEL','Yellow',1),('FancyColor','PNK','Pink',2),('FancyColor','BLU','Blue',3),('FancyColor','GRN','Green',4),
 ('FancyColor','BRN','Brown',5),
 ('FancyIntencity','FNT','Faint',1),('FancyIntencity','LGT','Light',2),('FancyIntencity','FCY','Fancy',3),
 ('FancyIntencity','INT','Intense',4),('FancyIntencity','VVD','Vivid',5),
 ('FancyOvertone','NON','None',1),('FancyOvertone','PUR','Purple',2),('FancyOvertone','ORG','Orange',3),
 ('FancyOvertone','GRN','Greenish',4),
 ('CuletCondition','NON','None',1),('CuletCondition','PTD','Pointed',2),('CuletCondition','SML','Small',3),
 ('GirdleCondition','POL','Polished',1),('GirdleCondition','FAC','Faceted',2),('GirdleCondition','BRU','Bruted',3),
 ('GirdleThick','TN','Thin',1),('GirdleThick','MED','Medium',2),('GirdleThick','STK','Slightly Thick',3),
 ('GirdleThick','THK','Thick',4),('GirdleThick','VTK','Very Thick',5),
 ('Milky','NON','None',1),('Milky','LGT','Light',2),('Milky','MED','Medium',3),
 ('Tinge','NON','None',1),('Tinge','BRN','Brown',2),('Tinge','GRN','Green',3),('Tinge','MIX','Mix',4),
 ('KeyPerson','KP1','Anita Shah',1),('KeyPerson','KP2','Marc Peeters',2),
 ('Country','IN','India',1),('Country','BE','Belgium',2),('Country','HK','Hong Kong',3),('Country','US','USA',4),
 ('Country','IL','Israel',5),('Country','AE','UAE',6);
INSERT INTO size_groups VALUES ('0.30','0.39',1),('0.40','0.49',2),('0.50','0.69',3),('0.70','0.89',4),('0.90','0.99',5),
 ('1.00','1.49',6),('1.50','1.99',7),('2.00','2.99',8),('3.00','4.99',9),('5.00','9.99',10);
INSERT INTO volume_disc VALUES (0,10000,0),(10000,25000,0.5),(25000,50000,1.0),(50000,999999999,1.5);
INSERT INTO stones (id,stoneid,certificateno,lab,shape,size,color,clarity,cut,polish,symmetry,fluorescence,country,rapnetcaratprice,c_rapnetdiscount,availablestatus,canbargain,isexclusive,uploaddate,issod,tablepercent,depthpercent,length,width,depth,crownangle,crownheight,pavilionangle,paviliondepth,girdlepercent,girdlethick,girdlecondition,culetcondition,tinge,milky,ishanda,nobgm,fancycolor,fancycolorintensity,fancycolorovertone) VALUES
(1001,'ST1001','2200037037','GIA','Round',0.3,'D','FL','EX','EX','EX','NONE','India',4260,-5.0,'Available',TRUE,FALSE,DATEADD('DAY',-0,CURRENT_DATE),FALSE,54,59.5,2.88,2.88,1.76,34.0,14.0,40.6,43.0,2.5,'TN','Polished','None','None','None',FALSE,TRUE,NULL,NULL,NULL),
(1002,'ST1002','2200037074','GIA','Round',0.34,'E','VS1','VG','G','EX','FAINT','Belgium',4238,-12.5,'Available',FALSE,FALSE,DATEADD('DAY',-13,CURRENT_DATE),FALSE,55,60.1,3.0,3.0,1.83,34.5,14.5,40.8,43.3,2.9,'MED','Faceted','Pointed','Brown','Light',TRUE,FALSE,NULL,NULL,NULL),
(1003,'ST1003','2200037111','IGI','Round',0.41,'F','I1','G','F','VG','MEDIUM','Hong Kong',4312,-20.0,'Available',TRUE,FALSE,DATEADD('DAY',-16,CURRENT_DATE),FALSE,56,60.7,3.19,3.19,1.95,35.0,15.0,41.0,43.6,3.3,'STK','Bruted','Small','Green','Medium',FALSE,FALSE,NULL,NULL,NULL),
(1004,'ST1004','2200037148','HRD','Round',0.5,'G','VVS2','F','EX','VG','STRONG','USA',4450,-26.0,'Available',FALSE,TRUE,DATEADD('DAY',-19,CURRENT_DATE),FALSE,57,61.3,3.41,3.41,2.08,35.5,15.5,40.6,43.9,3.7,'THK','Polished','None','Mix','None',TRUE,TRUE,NULL,NULL,NULL),
(1005,'ST1005','2200037185','GIA','Round',0.52,'H','SI2','EX','VG','G','VST','Israel',4364,-33.5,'Available',TRUE,FALSE,DATEADD('DAY',-4,CURRENT_DATE),TRUE,58,61.9,3.46,3.46,2.11,36.0,14.0,40.8,43.0,4.1,'VTK','Faceted','Pointed','None','Light',FALSE,FALSE,NULL,NULL,NULL),
(1006,'ST1006','2200037222','GIA','Round',0.7,'I','VVS1','VG','G','G','NONE','UAE',4790,-41.0,'Available',FALSE,FALSE,DATEADD('DAY',-25,CURRENT_DATE),FALSE,59,62.5,3.82,3.82,2.33,34.0,14.5,41.0,43.3,2.5,'TN','Bruted','Small','Brown','Medium',TRUE,FALSE,NULL,NULL,NULL),
(1007,'ST1007','2200037259','IGI','Round',0.71,'J','SI1','G','EX','F','FAINT','India',4672,-7.0,'In show',TRUE,FALSE,DATEADD('DAY',-28,CURRENT_DATE),FALSE,60,59.5,3.84,3.84,2.34,34.5,15.0,40.6,43.6,2.9,'MED','Polished','None','Green','None',FALSE,TRUE,NULL,NULL,NULL),
(1008,'ST1008','2200037296','HRD','Round',0.9,'K','IF','F','EX','F','MEDIUM','Belgium',5130,-14.5,'Available',FALSE,FALSE,DATEADD('DAY',-31,CURRENT_DATE),FALSE,61,60.1,4.15,4.15,2.53,35.0,15.5,40.8,43.9,3.3,'STK','Faceted','Pointed','Mix','Light',TRUE,FALSE,NULL,NULL,NULL),
(1009,'ST1009','2200037333','GIA','Princess',1.0,'L','VS2','EX','VG','EX','STRONG','Hong Kong',5300,-22.0,'Available',TRUE,FALSE,DATEADD('DAY',-3,CURRENT_DATE),FALSE,54,60.7,5.38,3.65,2.23,35.5,14.0,41.0,43.0,3.7,'THK','Bruted','Small','None','Medium',FALSE,FALSE,NULL,NULL,NULL),
(1010,'ST1010','2200037370','GIA','Princess',1.01,'M','FL','VG','EX','EX','VST','USA',5182,-28.0,'In discussion',FALSE,FALSE,DATEADD('DAY',-37,CURRENT_DATE),FALSE,55,61.3,5.39,3.67,2.24,36.0,14.5,40.6,43.3,4.1,'VTK','Polished','None','Brown','None',FALSE,TRUE,NULL,NULL,NULL),
(1011,'ST1011','2200037407','IGI','Princess',1.02,'N','VS1','G','F','VG','NONE','Israel',5064,-35.5,'In discussion',TRUE,TRUE,DATEADD('DAY',-40,CURRENT_DATE),FALSE,56,61.9,5.41,3.68,2.24,34.0,15.0,40.8,43.6,2.5,'TN','Faceted','Pointed','Green','Light',FALSE,FALSE,NULL,NULL,NULL),
(1012,'ST1012','2200037444','HRD','Pear',1.2,'O','I1','F','EX','VG','FAINT','UAE',5490,-43.0,'Available',FALSE,FALSE,DATEADD('DAY',-43,CURRENT_DATE),FALSE,57,62.5,5.71,3.88,2.37,34.5,15.5,41.0,43.9,2.9,'MED','Bruted','Small','Mix','Medium',FALSE,FALSE,NULL,NULL,NULL),
(1013,'ST1013','2200037481','GIA','Pear',1.5,'D','VVS2','EX','EX','G','MEDIUM','India',8100,-9.0,'Available',TRUE,FALSE,DATEADD('DAY',-2,CURRENT_DATE),FALSE,58,59.5,6.15,4.18,2.55,35.0,14.0,40.6,43.0,3.3,'STK','Polished','None','None','None',FALSE,TRUE,NULL,NULL,NULL),
(1014,'ST1014','2200037518','GIA','Pear',1.51,'E','SI2','VG','G','G','STRONG','Belgium',7982,-16.5,'Available',FALSE,FALSE,DATEADD('DAY',-49,CURRENT_DATE),FALSE,59,60.1,6.17,4.19,2.56,35.5,14.5,40.8,43.3,3.7,'THK','Faceted','Pointed','Brown','Light',FALSE,FALSE,NULL,NULL,NULL),
(1015,'ST1015','2200037555','IGI','Oval',2.0,'F','VVS1','G','F','F','VST','Hong Kong',9400,-24.0,'In show',TRUE,FALSE,DATEADD('DAY',-52,CURRENT_DATE),FALSE,60,60.7,6.77,4.61,2.81,36.0,15.0,41.0,43.6,4.1,'VTK','Bruted','Small','Green','Medium',FALSE,FALSE,NULL,NULL,NULL),
(1016,'ST1016','2200037592','HRD','Oval',2.01,'G','SI1','F','EX','F','NONE','USA',9282,-30.0,'Available',FALSE,FALSE,DATEADD('DAY',-55,CURRENT_DATE),FALSE,61,61.3,6.78,4.61,2.81,34.0,15.5,40.6,43.9,2.5,'TN','Polished','None','Mix','None',FALSE,TRUE,NULL,NULL,NULL),
(1017,'ST1017','2200037629','GIA','Oval',3.05,'H','IF','EX','VG','EX','FAINT','Israel',12460,-37.5,'Available',TRUE,FALSE,DATEADD('DAY',-1,CURRENT_DATE),FALSE,54,61.9,7.79,5.3,3.23,34.5,14.0,40.8,43.0,2.9,'MED','Faceted','Pointed','None','Light',FALSE,FALSE,NULL,NULL,NULL),
(1018,'ST1018','2200037666','GIA','Emerald',0.32,'Fancy','VS2','VG','G','EX','MEDIUM','UAE',3574,-45.0,'Available',FALSE,TRUE,DATEADD('DAY',-61,CURRENT_DATE),FALSE,55,62.5,3.68,2.5,1.52,35.0,14.5,41.0,43.3,3.3,'STK','Bruted','Small','Brown','Medium',FALSE,FALSE,'Yellow','Intense','None'),
(1019,'ST1019','2200037703','IGI','Emerald',0.45,'J','FL','G','EX','VG','STRONG','India',3840,-11.0,'Available',TRUE,FALSE,DATEADD('DAY',-64,CURRENT_DATE),FALSE,56,59.5,4.12,2.8,1.71,35.5,15.0,40.6,43.6,3.7,'THK','Polished','None','Green','None',FALSE,TRUE,NULL,NULL,NULL),
(1020,'ST1020','2200037740','HRD','Emerald',0.6,'K','VS1','F','EX','VG','VST','Belgium',4170,-18.5,'In discussion',FALSE,FALSE,DATEADD('DAY',-67,CURRENT_DATE),FALSE,57,60.1,4.53,3.08,1.88,36.0,15.5,40.8,43.9,4.1,'VTK','Faceted','Pointed','Mix','Light',FALSE,FALSE,NULL,NULL,NULL),
(1021,'ST1021','2200037777','GIA','Cushion',0.75,'L','I1','EX','VG','G','NONE','Hong Kong',4500,-26.0,'Available',TRUE,FALSE,DATEADD('DAY',-0,CURRENT_DATE),FALSE,58,60.7,4.88,3.32,2.03,34.0,14.0,41.0,43.0,2.5,'TN','Bruted','Small','None','Medium',FALSE,FALSE,NULL,NULL,NULL),
(1022,'ST1022','2200037814','GIA','Cushion',0.95,'M','VVS2','VG','EX','G','FAINT','USA',4990,-32.0,'Available',FALSE,FALSE,DATEADD('DAY',-73,CURRENT_DATE),FALSE,59,61.3,5.28,3.59,2.19,34.5,14.5,40.6,43.3,2.9,'MED','Polished','None','Brown','None',FALSE,TRUE,NULL,NULL,NULL),
(1023,'ST1023','2200037851','IGI','Cushion',1.1,'N','SI2','G','F','F','MEDIUM','Israel',5320,-39.5,'In show',TRUE,FALSE,DATEADD('DAY',-76,CURRENT_DATE),FALSE,60,61.9,5.55,3.77,2.3,35.0,15.0,40.8,43.6,3.3,'STK','Faceted','Pointed','Green','Light',FALSE,FALSE,NULL,NULL,NULL),
(1024,'ST1024','2200037888','HRD','Marquise',1.25,'O','VVS1','F','EX','F','STRONG','UAE',5650,-7.0,'Available',FALSE,FALSE,DATEADD('DAY',-79,CURRENT_DATE),FALSE,61,62.5,5.79,3.94,2.4,35.5,15.5,41.0,43.9,3.7,'THK','Bruted','Small','Mix','Medium',FALSE,FALSE,NULL,NULL,NULL),
(1025,'ST1025','2200037925','GIA','Marquise',1.7,'D','SI1','EX','EX','EX','VST','India',8740,-13.0,'Available',TRUE,TRUE,DATEADD('DAY',-4,CURRENT_DATE),FALSE,54,59.5,6.41,4.36,2.66,36.0,14.0,40.6,43.0,4.1,'VTK','Polished','None','None','None',FALSE,TRUE,NULL,NULL,NULL),
(1026,'ST1026','2200037962','GIA','Heart',2.1,'E','IF','VG','G','EX','NONE','Belgium',9870,-20.5,'Available',FALSE,FALSE,DATEADD('DAY',-85,CURRENT_DATE),FALSE,55,60.1,6.88,4.68,2.85,34.0,14.5,40.8,43.3,2.5,'TN','Faceted','Pointed','Brown','Light',FALSE,FALSE,NULL,NULL,NULL),
(1027,'ST1027','2200037999','IGI','Heart',2.5,'Fancy','VS2','G','F','VG','FAINT','Hong Kong',11000,-28.0,'Available',TRUE,FALSE,DATEADD('DAY',-88,CURRENT_DATE),FALSE,56,60.7,7.29,4.96,3.03,34.5,15.0,41.0,43.6,2.9,'MED','Bruted','Small','Green','Medium',FALSE,FALSE,'Pink','Light','Purple'),
(1028,'ST1028','2200038036','HRD','Radiant',0.38,'G','FL','F','EX','VG','MEDIUM','USA',4066,-34.0,'Available',FALSE,FALSE,DATEADD('DAY',-91,CURRENT_DATE),FALSE,57,61.3,3.89,2.65,1.62,35.0,15.5,40.6,43.9,3.3,'STK','Polished','None','Mix','None',FALSE,TRUE,NULL,NULL,NULL),
(1029,'ST1029','2200038073','GIA','Radiant',0.55,'H','VS1','EX','VG','G','STRONG','Israel',4460,-41.5,'Available',TRUE,FALSE,DATEADD('DAY',-3,CURRENT_DATE),FALSE,58,61.9,4.4,2.99,1.82,35.5,14.0,40.8,43.0,3.7,'THK','Faceted','Pointed','None','Light',FALSE,FALSE,NULL,NULL,NULL),
(1030,'ST1030','2200038110','GIA','Radiant',1.05,'I','I1','VG','G','G','VST','UAE',5910,-9.0,'Available',FALSE,FALSE,DATEADD('DAY',-97,CURRENT_DATE),FALSE,59,62.5,5.46,3.71,2.26,36.0,14.5,41.0,43.3,4.1,'VTK','Bruted','Small','Brown','Medium',FALSE,FALSE,NULL,NULL,NULL);
UPDATE stones SET imageurl = '/img/' || stoneid || '.png', certificateurl = '/img/cert-' || stoneid || '.png',
  ratio = ROUND(length / width, 2);
UPDATE stones SET comments = 'Stone of the day' WHERE issod;
-- lists of demo: cart, watch list, hold (by kam), an offer and one purchase; ruby has one stone in the cart
INSERT INTO cart (username, stock_id) VALUES ('demo', 1003), ('ruby', 1013);
INSERT INTO watch (username, stock_id) VALUES ('demo', 1004);
INSERT INTO holds (customer, kam_username, stock_id) VALUES ('demo', 'kam', 1012);
INSERT INTO offers (username, stock_id, discount, price)
  SELECT 'demo', id, c_rapnetdiscount - 3, ROUND(rapnetcaratprice * (97 + c_rapnetdiscount) / 100, 2) FROM stones WHERE id = 1009;
INSERT INTO purchases (username, stock_id, source, price)
  SELECT 'demo', id, 'RESULT', ROUND(c_rapnetprice * size, 2) FROM stones WHERE id = 1030;
UPDATE stones SET soldto = 'demo' WHERE id = 1030;
-- deals: 1 demo open, 2 demo closed, 3 ruby open
INSERT INTO deals (username, status, deal_date) VALUES ('demo', 'Open', DATEADD('DAY', -3, CURRENT_TIMESTAMP)),
 ('demo', 'Close', DATEADD('DAY', -20, CURRENT_TIMESTAMP)), ('ruby', 'Open', DATEADD('DAY', -1, CURRENT_TIMESTAMP));
INSERT INTO deal_stones VALUES (1, 1010), (1, 1011), (2, 1029), (3, 1020);
UPDATE deals d SET deal_amount = (SELECT ROUND(SUM(s.c_rapnetprice * s.size) * 0.98, 2) FROM deal_stones x
  JOIN stones s ON s.id = x.stock_id WHERE x.deal_id = d.deal_id);
UPDATE deals d SET deal_price = ROUND(deal_amount / (SELECT SUM(s.size) FROM deal_stones x JOIN stones s ON s.id = x.stock_id
  WHERE x.deal_id = d.deal_id), 2);
UPDATE deals d SET deal_discount = (SELECT ROUND(AVG(s.c_rapnetdiscount) - 2, 2) FROM deal_stones x
  JOIN stones s ON s.id = x.stock_id WHERE x.deal_id = d.deal_id);
INSERT INTO deal_requests (deal_id, username, request_type, discount, price, amount)
  SELECT deal_id, 'demo', 'Request', deal_discount - 1, ROUND(deal_price * 0.99, 2), ROUND(deal_amount * 0.99, 2)
  FROM deals WHERE deal_id = 1;
-- saved searches and wish lists
INSERT INTO searches (username, kind, name, criteria, demand_from, demand_to, pieces, remark) VALUES
 ('demo', 'SAVED', 'Round 1 ct', '{"strShape":"Round","SizeGroup":"1.00-1.49","strColor":"D,E,F,G","strClarity":"IF,VVS1,VVS2,VS1","strLab":"GIA"}', NULL, NULL, NULL, NULL),
 ('demo', 'SAVED', 'Budget ovals', '{"strShape":"Oval","PRICE_TO":"5000","BACK_FROM":"-40","BACK_TO":"-10","strFluorescence":"NONE,FAINT"}', NULL, NULL, NULL, NULL),
 ('demo', 'SAVED', 'Pink fancy', '{"strFancyColor":"Pink","isFancySearch":true}', NULL, NULL, NULL, NULL),
 ('demo', 'WISH', 'Pear pair', '{"strShape":"Pear","SizeGroup":"0.50-0.69,0.70-0.89","strColor":"F,G,H","strClarity":"VS1,VS2","PRICE_FROM":"2000","PRICE_TO":"6000"}',
   DATEADD('DAY', -5, CURRENT_DATE), DATEADD('DAY', 25, CURRENT_DATE), '2', 'Matching pair for a client'),
 ('demo', 'WISH', 'Large emerald', '{"strShape":"Emerald","CARAT_FROM":"2","CARAT_TO":"3","strLab":"GIA","strGIRDLE_THICK_FROM":"MED","strGIRDLE_THICK_TO":"THK"}',
   DATEADD('DAY', -60, CURRENT_DATE), DATEADD('DAY', -30, CURRENT_DATE), '1', 'Closed demand'),
 ('ruby', 'WISH', 'Small rounds', '{"strShape":"Round","SizeGroup":"0.30-0.39","strColor":"D,E"}',
   CURRENT_DATE, DATEADD('DAY', 10, CURRENT_DATE), '10', NULL);
-- parcel goods
INSERT INTO parcel_params VALUES ('CLR',1,'D-F',1,'DF',1),('CLR',2,'G-H',2,'GH',2),('CLR',3,'I-J',3,'IJ',3),('CLR',4,'K-L',4,'KL',4),
 ('CLA',1,'IF-VVS',1,'IV',1),('CLA',2,'VS',2,'VS',2),('CLA',3,'SI',3,'SI',3),('CLA',4,'I1',4,'I1',4),
 ('SHP',1,'ROUND',1,'RD',1),('SHP',2,'PRINCESS',2,'PR',2),('SHP',3,'BAGUETTE',3,'BG',3);
INSERT INTO parcel_sizes VALUES (1,'-2','S1','ROUND',0.001,0.009,'Melee -2','0.8-1.2','0.5'),
 (2,'+2-6','S2','ROUND',0.010,0.025,'Melee +2-6','1.25-1.7','1.5'),(3,'+6-11','S3','ROUND',0.026,0.060,'Melee +6-11','1.8-2.3','4'),
 (4,'1/10','S4','ROUND',0.070,0.120,'Tenths','2.4-3.0','10'),(5,'1/5','S5','ROUND',0.130,0.230,'Fifths','3.1-3.8','20');
INSERT INTO price_grid SELECT s.para_value, c.para_value, k.para_value, z.size_name,
  400 + z.size_id * 150 - c.ord * 40 - k.ord * 30 - s.ord * 20
  FROM parcel_params s, parcel_params c, parcel_params k, parcel_sizes z WHERE s.kind = 'SHP' AND c.kind = 'CLR' AND k.kind = 'CLA';
INSERT INTO parcel_orders (ord_date, ord_type, customer_key, shape, color, clarity, size_name, pcs, cts, total_price, status,
  comp_pcs, comp_cts, comp_date) VALUES
 (DATEADD('DAY', -10, CURRENT_TIMESTAMP), 'ORDER', 'demo', 'ROUND', 'D-F', 'VS', '+2-6', 50, 1.0, 580, 'Completed', 50, 1.0,
  DATEADD('DAY', -4, CURRENT_TIMESTAMP)),
 (DATEADD('DAY', -2, CURRENT_TIMESTAMP), 'ORDER', 'ruby', 'PRINCESS', 'G-H', 'SI', '1/10', 20, 2.0, 1580, 'Pending', 0, 0, NULL);
