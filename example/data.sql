-- Sample data: group G01 over company C01 over branches B01 and B02, account table T01.
-- 1001 is in the account table already, and 1002.02.01 fails: it has no parent 1002.02.
delete from t_org_org; delete from t_bd_accounttable; delete from t_gl_acctbalance; delete from t_bd_asstacttype;
delete from t_bd_accountmigrate; delete from t_bd_accountmigrate_c; delete from t_bd_accountmigrate_ck;
delete from t_bd_account; delete from t_bd_account_u; delete from t_bd_accountcurrency; delete from t_bd_accountcheckitem;

insert into t_org_org values (1, 'G01', 'Group', 0), (2, 'C01', 'East Company', 1), (3, 'B01', 'Shanghai Branch', 2), (4, 'B02', 'Hangzhou Branch', 2);
insert into t_bd_accounttable values (10, 'T01', 'Standard chart');
insert into t_bd_asstacttype values (501, 'Customer', 'f_customer'), (502, 'Department', 'f_dept');

insert into t_bd_accountmigrate (fid, fnumber, fname, flongnumber, flevel, fcreateorgid, faccounttableid, fsrcaccount, fdc, facctcurrency, faccrualdirection, fiscash, fisbank, fisjournal) values
  (101, '1001', 'Cash', '1001', 1, 1, 10, 'S1001', '1', 'nocurrency', 'nocontrol', true, false, true),
  (102, '1001.01', 'Petty cash', '1001_1001.01', 2, 2, 10, 'S1001.01', '1', 'nocurrency', 'nocontrol', true, false, true),
  (103, '1001.01.01', 'Shanghai petty cash', '1001_1001.01_1001.01.01', 3, 3, 10, 'S1001.01.01', '1', 'nocurrency', 'nocontrol', true, false, true),
  (104, '1002', 'Bank deposits', '1002', 1, 2, 10, 'S1002', '1', 'descurrency', 'nocontrol', false, true, true),
  (105, '1002.01', 'Hangzhou bank', '1002_1002.01', 2, 4, 10, 'S1002.01', '1', 'descurrency', 'nocontrol', false, true, true),
  (106, '1002.02.01', 'Orphan deposit', '1002_1002.02_1002.02.01', 3, 2, 10, 'S1002.02.01', '1', 'nocurrency', 'nocontrol', false, true, false);
insert into t_bd_accountmigrate_c values (1, 104, 1), (2, 104, 2), (3, 105, 1);
insert into t_bd_accountmigrate_ck (fentryid, fid, fasstactitemid, fenaccheck, fisrequire, fisdetail) values
  (1, 104, 501, true, true, false), (2, 104, 502, true, false, true);

insert into t_bd_account (fid, fnumber, fname, flongnumber, flevel, fparentid, fcreateorgid, faccounttableid, fenable, fenddate, fdc, facctcurrency, faccrualdirection, fiscash)
  values (9001, '1001', 'Cash', '1001', 1, 0, 1, 10, '1', timestamp '2999-12-31 00:00:00', '1', 'nocurrency', 'nocontrol', true);
insert into t_bd_account_u values (9001, 1), (9001, 2), (9001, 3), (9001, 4);
