-- pay1: payments 1121, 1124, 1127, 1130 through the accounting engine (P005 -> D003/D002).
-- Customers 5900000001 (payer, password 123456) and 5900000002 (payee, merchant 590000M002).
DELETE FROM C001 WHERE cuno IN ('5900000001','5900000002','5900000003');
INSERT INTO C001 (cuno,idtp,idno,cunm,cust,natl,fptl,telv,atpw,tspw,mnsi,rgfn,uscd) VALUES
 ('5900000001','M','5payer@pay1.t','Pay1 Payer','0','0','5100000001','0','111111','123456',800,0,''),
 ('5900000002','M','5payee@pay1.t','Pay1 Payee','0','1','5100000002','0','111111','654321',5,2,'590000M002'),
 ('5900000003','M','5new@pay1.t','Pay1 New','0','0','5100000003','0','111111','654321',800,0,'');
-- accounts: 20101 settlement, 20301 wallet (cyno 00), 20401 points 5P1; spct is set by the test
DELETE FROM D003 WHERE cuno LIKE '59000000%';
INSERT INTO D003 (cuno,acct,acbr,ckbr,svnt,ltdt,acit,otcd,cyno,pocd,ptcd,bldr,acbl,drpr,acst) VALUES
 ('5900000001','59000000011010','','','Pay1 Payer','2026-01-01','20101','20101','00','000','1','C',1000,'C','0000000000000000'),
 ('5900000001','59000000013010','','','Pay1 Payer','2026-01-01','20301','20301','00','000','1','C',500,'C','0000000000000000'),
 ('5900000001','59000000014010','','','Pay1 Payer','2026-01-01','20401','20401','5P1','000','1','C',300,'C','0000000000000000'),
 ('5900000002','59000000021010','','','Pay1 Payee','2026-01-01','20101','20101','00','000','1','C',100,'C','0000000000000000'),
 ('5900000002','59000000023010','','','Pay1 Payee','2026-01-01','20301','20301','00','000','1','C',100,'C','0000000000000000'),
 ('5900000002','59000000024010','','','Pay1 Payee','2026-01-01','20401','20401','5P1','000','1','C',100,'C','0000000000000000');
DELETE FROM D002 WHERE acct LIKE '59000000%';
DELETE FROM C004 WHERE comm LIKE '5%';
DELETE FROM C006 WHERE acct1 IN ('5900000001','5900000002','5900000003');
DELETE FROM D012 WHERE cuno IN ('5900000001','5900000002');
-- the merchant may receive points 5P1
DELETE FROM B007 WHERE acct='590000M002';
INSERT INTO B007 (acct,cdtp,cust) VALUES ('590000M002','5P1','i');
-- reference rows (shared)
INSERT IGNORE INTO P003 (acit,otcd,atnm,blat) VALUES
 ('20301','20301','mobile wallet','C'),('20401','20401','points account','C'),('51103','51103','points internal','C');
INSERT IGNORE INTO B001 (cdtp,cunm) VALUES ('5P1','Pay1 points');
INSERT IGNORE INTO P019 (pmtp,pmky,pmcd,pmnm,pmv1) VALUES ('CLPAY','FASTPAY','','instant payment limit','500'),
 ('CLPAY','T030','','order timeout','7'),('CLPAY','T050','','order timeout','7'),
 ('CLPAY','T090','','order timeout','7');
-- posting rules: payer account (acct) debited, payee account (acct1) credited by tsam
DELETE FROM P005 WHERE svcd IN ('1121','1124','1127','1130','5BAD');
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES
 ('1121',1,'''I''','''T''','acct','''D''','tscd','cyno','tsam','payer'),
 ('1121',2,'''I''','''T''','acct1','''C''','tscd','cyno','tsam','payee'),
 ('1124',1,'''I''','''T''','acct','''D''','tscd','cyno','tsam','payer'),
 ('1124',2,'''I''','''T''','acct1','''C''','tscd','cyno','tsam','payee'),
 ('1127',1,'''I''','''T''','acct','''D''','tscd','cyno','tsam','payer wallet'),
 ('1127',2,'''I''','''T''','acct1','''C''','tscd','cyno','tsam','payee wallet'),
 ('1130',1,'''I''','''T''','acct','''D''','tscd','cyno','tsam','payer points'),
 ('1130',2,'''I''','''T''','acct1','''C''','tscd','cyno','tsam','payee points');
-- orders waiting to be confirmed (tsst 3) for 1124 and 1127
INSERT INTO C004 (comm,idtp,cdst,opdt,acct,acct1,acct2,cdst1,dbnm,cyno,tsam1,num,tsam3,tatp,cust1,amcd,tsst,cust,amcd1) VALUES
 ('5ORD1124','0','0','2026-01-01','5900000001','5900000002','5999999999','0','goods','00',40,1,40,'0','1','0','3','0','c'),
 ('5ORD1127','0','0','2026-01-01','5900000001','5900000002','5999999999','0','goods','00',20,1,20,'0','1','0','3','0','c');
-- 1130: branch 5BR1 (the internal points account is opened under it) and that account from earlier runs
DELETE FROM P009 WHERE brno='5BR1';
INSERT INTO P009 (brno,brnm,brsn) VALUES ('5BR1','Pay1 branch','AC');
DELETE FROM D003 WHERE acct='95BR15P15110300001';
INSERT INTO C004 (comm,idtp,cdst,opdt,acct,acct1,acct2,cdst1,dbnm,cyno,tsam1,num,tsam3,tatp,cust1,amcd,tsst,cust,amcd1) VALUES
 ('5ORD1130','0','0','2026-01-01','5900000001','5900000002','5999999999','0','points','5P1',12,1,12,'0','1','0','3','0','c');
