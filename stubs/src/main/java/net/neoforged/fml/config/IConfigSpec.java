// Stand-in for NeoForge 21.1 (FML): a config specification a mod registers.
package net.neoforged.fml.config;

/**
 * Empty in this stub, whereas FML's IConfigSpec declares the methods through which a config file
 * is checked and loaded.
 */
public interface IConfigSpec {
}
