/*
 * An empty FileProvider subclass that behaves exactly like the androidx FileProvider.
 */
package com.norrero;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
