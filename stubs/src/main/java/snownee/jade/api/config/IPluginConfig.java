// Stand-in for Jade: the plugin configuration handed to providers (the stand-in has no options).
package snownee.jade.api.config;

public interface IPluginConfig {
}
