// Stand-in for Minecraft's chat Component (Minecraft is not served here).
package net.minecraft.network.chat;

public interface Component {
    /** The text as the player reads it (translations resolved). */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
}
