package template;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A template read from its JSON file: the canvas size and the layers, drawn in list order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateInfo implements Serializable {
    public int width;
    public int height;
    public List<TemplateLayer> templateLayers = new ArrayList<>();
}
