package prilaren.com.pack.bean;

import java.util.List;

/**
 * One named group of art styles in config/artstyles.json.
 */
public class QuateVikGroup {
    public String name;
    public List<QuateVik> artStyles;
}
