/*
 * Builds the icon list on the first call from a classpath image and returns that same list
 * afterwards. The list is static, so every instance shares it.
 */
package Properties;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.image.Image;

public class IconsFX
{
      private static List<Image> appIcons = null;

      public List<Image> getAppIcons()
      {
            if (appIcons == null)
            {
                  appIcons = new ArrayList<Image>() ;    
                  appIcons.add(new Image(getClass().getResource("/QuarchIcon_64x64.png").toExternalForm()));
            }
            return appIcons;
      }
}
