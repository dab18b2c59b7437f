-- TxServerTest: one customer, found by ID type and number (9900).
DELETE FROM C001 WHERE cuno='8900000001';
INSERT INTO C001 (cuno,idtp,idno,cunm,cust) VALUES ('8900000001','1','8900000001X','Test Customer','0');
