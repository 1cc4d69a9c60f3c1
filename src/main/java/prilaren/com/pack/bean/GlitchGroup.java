package prilaren.com.pack.bean;

import java.util.List;

/**
 * One named group of glitch effects in config/glitch.json.
 */
public class GlitchGroup {
    public String name;
    public List<Glitch> glitches;
}
