package dual.direction.familydualphotoframe.FAMILY_util;

import unnamed.FileProviderBase;

/**
 * Adds nothing to FileProviderBase; all behaviour is inherited.
 */
public class FAMILY_GenericFileProvider extends FileProviderBase {
}
