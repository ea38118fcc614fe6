-- Stand-in for the app's remote web service, used by tests and the start only: the tables.
CREATE TABLE settings (name VARCHAR(60) PRIMARY KEY, val VARCHAR(200));
CREATE TABLE users (user_id INT PRIMARY KEY, username VARCHAR(60) NOT NULL UNIQUE, password VARCHAR(100) NOT NULL,
  role VARCHAR(20) NOT NULL, full_name VARCHAR(100), email VARCHAR(100), kam_username VARCHAR(60),
  online_disc DECIMAL(6,2) DEFAULT 0, additional_disc DECIMAL(6,2) DEFAULT 0, back_disc DECIMAL(6,2) DEFAULT 0);
-- lookups: kind is Shape, Color, Clarity, Lab, Cut, Polish, Symmetry, Fluorescence, FancyColor, FancyIntencity,
-- FancyOvertone, CuletCondition, GirdleCondition, GirdleThick, Milky, Tinge, KeyPerson, Country
CREATE TABLE params (kind VARCHAR(30) NOT NULL, code VARCHAR(40) NOT NULL, name VARCHAR(100) NOT NULL, seqno INT,
  PRIMARY KEY (kind, code));
CREATE TABLE size_groups (from_cts VARCHAR(10), to_cts VARCHAR(10), seqno INT);
CREATE TABLE volume_disc (from_amount DECIMAL(14,2), to_amount DECIMAL(14,2), discount DECIMAL(6,2));
CREATE TABLE stones (id INT PRIMARY KEY, stoneid VARCHAR(30) NOT NULL UNIQUE, certificateno VARCHAR(30), lab VARCHAR(10),
  shape VARCHAR(20), size DECIMAL(6,2), color VARCHAR(10), clarity VARCHAR(10), cut VARCHAR(10), polish VARCHAR(10),
  symmetry VARCHAR(10), fluorescence VARCHAR(10), country VARCHAR(40),
  rapnetcaratprice DECIMAL(10,2), c_rapnetdiscount DECIMAL(6,2),
  c_rapnetprice DECIMAL(10,2) GENERATED ALWAYS AS (ROUND(rapnetcaratprice * (100 + c_rapnetdiscount) / 100, 2)),
  availablestatus VARCHAR(20) DEFAULT 'Available', canbargain BOOLEAN DEFAULT FALSE, isexclusive BOOLEAN DEFAULT FALSE,
  uploaddate DATE, issod BOOLEAN DEFAULT FALSE,
  tablepercent DECIMAL(5,1), depthpercent DECIMAL(5,1), length DECIMAL(5,2), width DECIMAL(5,2), depth DECIMAL(5,2),
  ratio DECIMAL(5,2), crownangle DECIMAL(5,1), crownheight DECIMAL(5,1), pavilionangle DECIMAL(5,1),
  paviliondepth DECIMAL(5,1), girdlepercent DECIMAL(5,1), girdlethick VARCHAR(10), girdlecondition VARCHAR(20),
  culetcondition VARCHAR(20), tinge VARCHAR(20), milky VARCHAR(20), ishanda BOOLEAN DEFAULT FALSE,
  nobgm BOOLEAN DEFAULT FALSE, fancycolor VARCHAR(20), fancycolorintensity VARCHAR(20), fancycolorovertone VARCHAR(20),
  imageurl VARCHAR(100), certificateurl VARCHAR(100), comments VARCHAR(200),
  soldto VARCHAR(60));
-- cart, watch list, holds, offers and purchases share one id sequence, so a list id names one row of one list
CREATE SEQUENCE list_seq START WITH 1;
CREATE TABLE cart (id BIGINT DEFAULT NEXT VALUE FOR list_seq PRIMARY KEY, username VARCHAR(60) NOT NULL,
  stock_id INT NOT NULL, added_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE watch (id BIGINT DEFAULT NEXT VALUE FOR list_seq PRIMARY KEY, username VARCHAR(60) NOT NULL,
  stock_id INT NOT NULL, added_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE holds (id BIGINT DEFAULT NEXT VALUE FOR list_seq PRIMARY KEY, customer VARCHAR(60) NOT NULL,
  kam_username VARCHAR(60) NOT NULL, stock_id INT NOT NULL, added_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE offers (id BIGINT DEFAULT NEXT VALUE FOR list_seq PRIMARY KEY, username VARCHAR(60) NOT NULL,
  stock_id INT NOT NULL, discount DECIMAL(6,2), price DECIMAL(10,2), status VARCHAR(20) DEFAULT 'Pending',
  added_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE purchases (id BIGINT DEFAULT NEXT VALUE FOR list_seq PRIMARY KEY, username VARCHAR(60) NOT NULL,
  stock_id INT NOT NULL, source VARCHAR(10), price DECIMAL(12,2), added_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- deals: deal_price is per carat, deal_amount the total
CREATE TABLE deals (deal_id INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR(60) NOT NULL, status VARCHAR(10) DEFAULT 'Open',
  deal_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP, deal_discount DECIMAL(6,2), deal_price DECIMAL(10,2),
  deal_amount DECIMAL(12,2));
CREATE TABLE deal_stones (deal_id INT NOT NULL, stock_id INT NOT NULL);
CREATE TABLE deal_requests (id INT AUTO_INCREMENT PRIMARY KEY, deal_id INT NOT NULL, username VARCHAR(60),
  request_type VARCHAR(20), discount DECIMAL(6,2), price DECIMAL(10,2), amount DECIMAL(12,2),
  requested_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- saved searches (kind SAVED) and wish lists (kind WISH) share one id space; criteria is the filter JSON as sent
CREATE TABLE searches (search_id INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR(60) NOT NULL, kind VARCHAR(5) NOT NULL,
  name VARCHAR(100), criteria VARCHAR(20000), demand_from DATE, demand_to DATE, pieces VARCHAR(20), remark VARCHAR(200),
  created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- parcel goods: kind is CLR, CLA or SHP
CREATE TABLE parcel_params (kind VARCHAR(5) NOT NULL, para_id INT NOT NULL, para_value VARCHAR(30) NOT NULL,
  seqno INT, short_name VARCHAR(10), ord INT);
CREATE TABLE parcel_sizes (size_id INT PRIMARY KEY, size_name VARCHAR(20) NOT NULL, short_name VARCHAR(10),
  shape VARCHAR(20), fr_cts DECIMAL(8,3), to_cts DECIMAL(8,3), size_desc VARCHAR(40), mm VARCHAR(20), pointers VARCHAR(10));
CREATE TABLE price_grid (shape VARCHAR(30), color VARCHAR(30), clarity VARCHAR(30), size_name VARCHAR(20),
  price_per_ct DECIMAL(10,2));
CREATE TABLE parcel_orders (ord_no INT AUTO_INCREMENT PRIMARY KEY, ord_date TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  ord_type VARCHAR(10), customer_key VARCHAR(60), shape VARCHAR(30), color VARCHAR(30), clarity VARCHAR(30),
  size_name VARCHAR(20), pcs INT, cts DECIMAL(10,3), flour VARCHAR(20), cut VARCHAR(20), symm VARCHAR(20),
  total_price DECIMAL(12,2), status VARCHAR(20) DEFAULT 'Pending', comp_pcs INT DEFAULT 0, comp_cts DECIMAL(10,3) DEFAULT 0,
  comp_date TIMESTAMP);
CREATE TABLE mail_outbox (id INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR(60), to_email VARCHAR(200),
  subject VARCHAR(300), body VARCHAR(20000), stock_ids VARCHAR(500), sent_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- every request: its method, its language flag (p_Lang/P_lang) and the user it names
CREATE TABLE requests_log (id INT AUTO_INCREMENT PRIMARY KEY, method VARCHAR(60), lang VARCHAR(5), username VARCHAR(60),
  query_text VARCHAR(2000), at TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
