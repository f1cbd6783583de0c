-- Stand-in for the kd.bos platform's database: the physical tables, and one view per entity whose
-- column names are the entity's property names. An empty reference reads 0, as in the platform's ORM.
create table t_org_org (fid bigint primary key, fnumber varchar(50), fname varchar(200), fparentid bigint default 0);
create view bos_org as select fid id, fnumber number, fname name, fparentid parent from t_org_org;

create table t_bd_accounttable (fid bigint primary key, fnumber varchar(50), fname varchar(200));
create view bd_accounttable as select fid id, fnumber number, fname name from t_bd_accounttable;

create table t_gl_acctbalance (fid bigint primary key, forgid bigint, faccounttableid bigint, faccountid bigint);
create view gl_acctbalance as select fid id, forgid org, faccounttableid accounttable, faccountid account from t_gl_acctbalance;

create table t_bd_asstacttype (fid bigint primary key, fname varchar(200), fflexfield varchar(50));

create table t_bd_accountmigrate (fid bigint primary key, fnumber varchar(50), fname varchar(200), flongnumber varchar(500),
    flevel int, fcreateorgid bigint, faccounttableid bigint, fenable char(1) default '1', fsrcaccount varchar(100),
    fdc varchar(10), facctcurrency varchar(20), faccrualdirection varchar(20), forgcontrollevel int default 0,
    fisjournal boolean default false, fischangecurrency boolean default false, facnotice boolean default false,
    fisallowca boolean default false, fiscash boolean default false, fisbank boolean default false,
    fiscashequivalent boolean default false, fismanual boolean default false, fisqty boolean default false,
    fisintegrated boolean, ferrormsg varchar(2000));
create table t_bd_accountmigrate_c (fentryid bigint primary key, fid bigint, fcurrencyid bigint);
create table t_bd_accountmigrate_ck (fentryid bigint primary key, fid bigint, fasstactitemid bigint,
    fenaccheck boolean default false, fisrequire boolean default false, fisdetail boolean default false);
create view bd_account_migrate as select m.fid id, m.fnumber number, m.fname name, m.flongnumber longnumber, m.flevel level,
    m.fcreateorgid createorg, m.faccounttableid accounttable, m.fenable enable, m.fsrcaccount srcaccount, m.fdc dc,
    m.facctcurrency acctcurrency, m.faccrualdirection accrualdirection, m.forgcontrollevel orgcontrollevel,
    m.fisjournal isjournal, m.fischangecurrency ischangecurrency, m.facnotice acnotice, m.fisallowca isallowca,
    m.fiscash iscash, m.fisbank isbank, m.fiscashequivalent iscashequivalent, m.fismanual ismanual, m.fisqty isqty,
    coalesce(c.fentryid, 0) "currencyentry", coalesce(c.fcurrencyid, 0) "currencyentry.currency",
    coalesce(k.fentryid, 0) "checkitementry", coalesce(k.fasstactitemid, 0) "checkitementry.asstactitem",
    k.fenaccheck "checkitementry.enaccheck", k.fisrequire "checkitementry.isrequire", k.fisdetail "checkitementry.isdetail",
    a.fname "checkitementry.asstactitem.name", a.fflexfield "checkitementry.asstactitem.flexfield"
    from t_bd_accountmigrate m left join t_bd_accountmigrate_c c on c.fid = m.fid
    left join t_bd_accountmigrate_ck k on k.fid = m.fid left join t_bd_asstacttype a on a.fid = k.fasstactitemid;

create table t_bd_account (fid bigint primary key, fnumber varchar(50), fname varchar(200), flongnumber varchar(500),
    flevel int, fparentid bigint default 0, fcreateorgid bigint, faccounttableid bigint, fenable char(1), fenddate timestamp,
    fdc varchar(10), facctcurrency varchar(20), faccrualdirection varchar(20), forgcontrollevel int default 0,
    fisjournal boolean default false, fischangecurrency boolean default false, facnotice boolean default false,
    fisallowca boolean default false, fiscash boolean default false, fisbank boolean default false,
    fiscashequivalent boolean default false, fismanual boolean default false, fisqty boolean default false);
create view bd_accountview as select fid id, fnumber number, fname name, flongnumber longnumber, fparentid parent,
    fcreateorgid createorg, faccounttableid accounttable, fenable enable, fenddate enddate from t_bd_account;
create table t_bd_account_u (fdataid bigint, fuseorgid bigint);
create table t_bd_accountcurrency (fid bigint, fcurrencyid bigint);
create table t_bd_accountcheckitem (fid bigint, fasstactitemid bigint, fenaccheck boolean, fisrequire boolean, fisdetail boolean);
