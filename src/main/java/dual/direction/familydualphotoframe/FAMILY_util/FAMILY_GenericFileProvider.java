package dual.direction.familydualphotoframe.FAMILY_util;

import androidx.core.content.FileProvider;

/**
 * Adds nothing to FileProvider; all behaviour is inherited.
 */
public class FAMILY_GenericFileProvider extends FileProvider {
}
