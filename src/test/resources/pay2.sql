-- pay2: orders, linked orders, transfers, points and prepaid cards (1141 1142 1146 1147 1155 1156).
-- Reference rows shared with other helpers: INSERT IGNORE, never deleted.
INSERT IGNORE INTO P003 (acit,otcd,atnm,blat) VALUES ('20301','20301','mobile wallet','C');
INSERT IGNORE INTO P003 (acit,otcd,atnm,blat) VALUES ('20401','20401','points account','C');
INSERT IGNORE INTO E001 (cyno,cycd,stcd,enpr) VALUES ('00','CNY','RMB',1);
INSERT IGNORE INTO B001 (cdtp,cunm,cust) VALUES ('P6001','pay2 points','0');
INSERT IGNORE INTO P019 (pmtp,pmky,pmcd,pmnm,pmv1) VALUES ('CLPAY','FASTPAY','','instant payment limit','10000');
INSERT IGNORE INTO P019 (pmtp,pmky,pmcd,pmnm,pmv1) VALUES ('CLPAY','T000','','order timeout','7');
INSERT IGNORE INTO P019 (pmtp,pmky,pmcd,pmnm,pmv1) VALUES ('CLPAY','T100','','order timeout','7');
INSERT IGNORE INTO P019 (pmtp,pmky,pmcd,pmnm,pmv1) VALUES ('CLPAY','T040','','order timeout','7');

-- Accounting rules: first entry on acct, second on acct1.
DELETE FROM P005 WHERE svcd IN ('1147','1155','1156');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES ('1147',1,'''O''','''C''','acct','amcd','tscd','cyno','tsam','settlement account');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES ('1147',2,'''O''','''C''','acct1','amcd1','tscd','cyno','tsam','wallet');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES ('1155',1,'''O''','''C''','''6900000009P6''','''D''','''PB''','cyno','tsam','points issued');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES ('1155',2,'''O''','''C''','acct1','''C''','''PB''','cyno','tsam','merchant points');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES ('1156',1,'''O''','''C''','acct','''D''','tscd','cyno','tsam1','merchant 20101');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES ('1156',2,'''O''','''C''','acct1','''C''','tscd','cyno','tsam1','customer points');

-- Customers: buyer, seller, third party, points merchant, card holder.
DELETE FROM C001 WHERE cuno IN ('6900000001','6900000002','6900000003','6900000004','6900000005','6900000006');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv,mnsi,tspw,atpw,fptl) VALUES ('6900000001','M','6buyer','Buyer6','0','0',500,'6pw111','6pw111','6F01');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv,uscd) VALUES ('6900000002','M','6seller','Seller6','1','0','6U0002');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv) VALUES ('6900000003','M','6third','Third6','0','0');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv,uscd) VALUES ('6900000004','M','6merchant','Merchant6','1','0','6U0004');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv,uscd) VALUES ('6900000005','M','6cardman','Cardman6','1','0','6U0005');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv,uscd) VALUES ('6900000006','M','6noacct','Noacct6','1','0','6U0006');
DELETE FROM B007 WHERE acct IN ('6U0005','6U0006');
INSERT INTO B007 (acct,cdtp,cust) VALUES ('6U0005','P6001','i'),('6U0006','P6001','i');

-- Orders for 1141 (made by the tests) and 1142.
DELETE FROM C004 WHERE comm LIKE '6O11%';
INSERT INTO C004 (comm,idtp,cdst,opdt,tstm,mudt6,acct,acct1,acct2,dbnm,cyno,tsam1,tsam3,tatp,cust1,amcd,tsst,cust,amcd1) VALUES
 ('6O1142A','0','0','2026-12-01',101500,'2026-12-20','6900000001','6900000002','6900000003','goods','00',100,100,'0','1','0','0','0','c'),
 ('6O1142B','0','0','2026-12-01',101500,'2026-12-20','6900000001','6900000002','6900000003','goods','00',100,100,'0','1','0','4','0','c'),
 ('6O1142C','0','0','2026-12-01',101500,'2026-12-20','6900000001','6900000002','6900000003','goods','00',100,100,'0','1','0','1','0','c');
DELETE FROM C006 WHERE acct1 IN ('6900000001','6900000002','6900000003','6900000004','6900000005','6900000006');

-- Linked orders (1146).
DELETE FROM C007 WHERE acct IN ('6900000001','6900000003');
INSERT INTO C007 (comm,tsdt,acct,acct2,dbnm,tsam1,num,tatp,cust1,amcd,cdtp1,cdtp2) VALUES
 ('6B1146A','2026-12-01','6900000001','6900000002','6btnA',10,1,'0','1','0','00','00'),
 ('6B1146B','2026-12-01','6900000001','6900000002','6btnB',20,1,'0','1','0','00','00'),
 ('6B1146C','2026-12-01','6900000001','6900000002','6btnC',30,1,'0','1','0','00','00'),
 ('6B1146D','2026-12-01','6900000003','6900000002','6btnD',40,1,'0','1','0','00','00');

-- Prepaid cards (1156).
DELETE FROM D013 WHERE cdno LIKE '6C%';
-- 6C0002 has never been recharged, so it has no cldt.
INSERT INTO D013 (tsdt,tsrf,acct,cdno,tspw,num,cyno,acbl,cust,cust1,mudt,fdcf,cldt,tsbr,tsus) VALUES
 ('2026-12-01',1,'6D13','6C0001','6123456',1,'P6001',100,'0','1','2099-12-31',0,'2026-12-01','6BR1','WWW00'),
 ('2026-12-01',2,'6D13','6C0002','6123456',1,'P6001',100,'0','1','2099-12-31',0,NULL,'6BR1','WWW00'),
 ('2026-12-01',3,'6D13X','6C0003','6123456',1,'P6001',100,'0','1','2099-12-31',0,'2026-12-01','6BR1','WWW00'),
 ('2026-12-01',4,'6D13X','6C0004','6123456',1,'P6001',100,'0','1','2099-12-31',0,'2026-12-01','6BR1','WWW00'),
 ('2026-12-01',5,'6D13X','6C0005','6123456',1,'P6001',100,'0','1','2099-12-31',0,'2026-12-01','6BR1','WWW00'),
 ('2026-12-01',6,'6D13X','6C0006','6123456',1,'P6001',100,'0','1','2099-12-31',0,'2026-12-01','6BR1','WWW00');
DELETE FROM D012 WHERE cuno IN ('6900000001','6900000005','6900000006');
DELETE FROM D003 WHERE cuno='6900000006';
DELETE FROM D002 WHERE acct LIKE '69000000%';
