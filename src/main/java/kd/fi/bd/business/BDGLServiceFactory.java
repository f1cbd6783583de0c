package kd.fi.bd.business;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import kd.bos.exception.KDBizException;
import kd.fi.bd.business.service.account.migrate.AccountMigrateCommonServiceImpl;
import kd.fi.bd.business.service.account.migrate.AccountMigrateQueryServiceImpl;
import kd.fi.bd.business.service.account.migrate.AccountVersionMigrateServiceImpl;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateCommonService;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountMigrateQueryService;
import kd.fi.bd.interfaces.service.accountmigrate.IAccountVersionMigrateService;

/**
 * Hands out the services of base data by interface. Each call returns a new instance, because a
 * service may keep the state of one call in its fields.
 */
public class BDGLServiceFactory {

    private static final Map<String, Supplier<Object>> SERVICES = new HashMap<>(8);

    static {
        SERVICES.put(IAccountMigrateQueryService.class.getSimpleName(), AccountMigrateQueryServiceImpl::new);
        SERVICES.put(IAccountMigrateCommonService.class.getSimpleName(), AccountMigrateCommonServiceImpl::new);
        SERVICES.put(IAccountVersionMigrateService.class.getSimpleName(), AccountVersionMigrateServiceImpl::new);
    }

    public static Object getService(Class<?> serviceClass) {
        return getService(serviceClass.getSimpleName());
    }

    /**
     * @param serviceName the simple name of the service interface
     */
    public static Object getService(String serviceName) {
        Supplier<Object> service = SERVICES.get(serviceName);
        if (service == null) {
            throw new KDBizException("no service registered for " + serviceName);
        }
        return service.get();
    }
}
