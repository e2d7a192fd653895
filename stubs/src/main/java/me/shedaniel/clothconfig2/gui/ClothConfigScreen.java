// Stand-in for Cloth Config's config screen (Cloth Config is not served here): one labelled box per entry, Save
// (refused while a value is wrong) and Cancel.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final Collection<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();
    private final List<EditBox> boxes = new ArrayList<>();
    private record Header(String name, int y) {}
    private final List<Header> headers = new ArrayList<>();
    private String error = "";

    public ClothConfigScreen(Screen parent, Component title, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void m_7856_() {
        entries.clear(); boxes.clear(); headers.clear();
        int y = 24;
        // All categories are stacked on one unscrolled page under their headers, unlike Cloth
        // Config, which shows one category at a time behind tabs.
        for (ConfigCategory category : categories) {
            headers.add(new Header(category.getName().getString(), y));
            y += 12;
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                EditBox box = new EditBox(f_96547_, 360, y, 120, 16, entry.label);
                box.m_94144_(String.valueOf(entry.value));
                // Only the first tooltip line is kept here, whereas Cloth Config shows every line.
                if (entry.tooltip.length > 0) box.m_257544_(Tooltip.m_257550_(entry.tooltip[0]));
                m_142416_(box);
                entries.add(entry);
                boxes.add(box);
                y += 20;
            }
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> save()).m_252987_(f_96543_ / 2 - 155, f_96544_ - 26, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_()).m_252987_(f_96543_ / 2 + 5, f_96544_ - 26, 150, 20).m_253136_());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void save() {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            Object v = entries.get(i).parse(boxes.get(i).m_94155_());
            if (v instanceof String reason) {
                error = entries.get(i).label.getString() + ": " + reason;
                return;
            }
            values.add(v);
        }
        for (int i = 0; i < entries.size(); i++) ((AbstractConfigListEntry) entries.get(i)).saveConsumer.accept(values.get(i));
        savingRunnable.run();
        m_7379_();
    }

    /**
     * Cancel and Escape return to the parent at once, unlike Cloth Config, which asks for
     * confirmation when unsaved edits would be lost.
     */
    @Override
    public void m_7379_() { minecraft.m_91152_(parent); }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        g.m_280137_(f_96547_, title.getString(), f_96543_ / 2, 8, 0xFFFFFF);
        for (Header h : headers) g.m_280488_(f_96547_, h.name(), 20, h.y(), 0xFFFF55);
        for (int i = 0; i < entries.size(); i++) g.m_280488_(f_96547_, entries.get(i).label.getString(), 40, boxes.get(i).y() + 4, 0xFFFFFF);
        if (!error.isEmpty()) g.m_280137_(f_96547_, error, f_96543_ / 2, f_96544_ - 40, 0xFF5555);
        super.m_88315_(g, mx, my, pt);
    }
}
