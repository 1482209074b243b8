/*
 * Collects every MaterialPlugin bean from the Spring context, keyed by bean name, once Spring
 * injects the context, and exposes that map to callers.
 */
package com.zenrelix.erp.plugin;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class MaterialPluginServiceLocator implements ApplicationContextAware {
    private Map<String, MaterialPlugin> basMaterialPluginMap;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)throws BeansException {
        // The field stays null until Spring invokes this callback during bean initialisation, so
        // getAll called earlier returns null.
        basMaterialPluginMap = applicationContext.getBeansOfType(MaterialPlugin.class);
    }

    public Map<String, MaterialPlugin> getAll() {
        return basMaterialPluginMap;
    }

    /**
     * Returns the plugin registered under that bean name, or null when no bean has that name.
     */
    private MaterialPlugin getByName(String beanName) {
        return basMaterialPluginMap.get(beanName);
    }
}
