// Stand-in for Minecraft 1.21.1 (net.minecraft): the error a malformed resource location raises.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
