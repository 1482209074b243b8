/*
 * Gathers every MaterialTypePlugin bean, such as MaterialOfMaterialTypePluginImpl, from the Spring
 * context by bean name, so that getAll hands callers all type-deletion checks at once.
 */
package com.zenrelix.erp.plugin;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class MaterialTypePluginServiceLocator implements ApplicationContextAware {
    private Map<String, MaterialTypePlugin> basMaterialTypePluginMap;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext)throws BeansException {
        // The map is filled once from the context, so a plugin bean is only listed here if it is
        // registered in the same context.
        basMaterialTypePluginMap = applicationContext.getBeansOfType(MaterialTypePlugin.class);
    }

    public Map<String, MaterialTypePlugin> getAll() {
        return basMaterialTypePluginMap;
    }

    private MaterialTypePlugin getByName(String beanName) {
        return basMaterialTypePluginMap.get(beanName);
    }
}
