/* Stand-in for the file uploader's IUploaderDependency (outside SDK): what an uploader is set up
 * with; the gateway uploader asks nothing of it. */
package com.uploader.export;

public interface IUploaderDependency {
}
