package biz.garrinor.businessutils.factory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Makes a bean by its type name. The bean base maps a type name to a class
 * name; when none is given, the one on the classpath named after the bean base
 * id is read (a missing one is empty). A type the bean base does not name is
 * left to makeStatic.
 */
public abstract class AbstractBeanFactory<T> {

    private final String beanBaseId;

    public AbstractBeanFactory(String beanBaseId) {
        this.beanBaseId = beanBaseId;
    }

    protected abstract T makeStatic(String type);

    @SuppressWarnings("unchecked")
    public T make(String type, Properties beanBase) {
        try {
            if (beanBase == null) {
                beanBase = new Properties();
                try (InputStream in = getClass().getClassLoader().getResourceAsStream(beanBaseId + ".properties")) {
                    if (in != null)
                        beanBase.load(in);
                }
            }
            String className = beanBase.getProperty(type);
            if (className == null)
                return makeStatic(type);
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("can't make " + type + " from bean base " + beanBaseId, e);
        }
    }
}
