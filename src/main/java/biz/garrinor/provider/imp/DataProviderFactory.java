package biz.garrinor.provider.imp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.Validate;

/**
 * Makes the data provider of an entity class. The providers settings
 * (providersId.properties on the classpath) map the entity class name to the
 * provider class, built with the settings' data source: "dataSource" names its
 * class and each "dataSource.x" sets its property x.
 */
public class DataProviderFactory {

    private static final String DATA_SOURCE = "dataSource";

    @SuppressWarnings("unchecked")
    public <P> P make(String providersId, Class<?> entityClass) {
        Properties settings = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(providersId + ".properties")) {
            Validate.notNull(in, "no providers settings " + providersId);
            settings.load(in);
            String providerClass = settings.getProperty(entityClass.getName());
            Validate.notNull(providerClass, "no provider for " + entityClass.getName() + " in " + providersId);
            DataSource dataSource = (DataSource) Class.forName(settings.getProperty(DATA_SOURCE)).getDeclaredConstructor().newInstance();
            for (String key : settings.stringPropertyNames())
                if (key.startsWith(DATA_SOURCE + "."))
                    BeanUtils.setProperty(dataSource, key.substring(DATA_SOURCE.length() + 1), settings.getProperty(key));
            return (P) Class.forName(providerClass).getConstructor(DataSource.class).newInstance(dataSource);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("can't make the provider for " + entityClass.getName(), e);
        }
    }
}
