/* Stand-in for the mtop SDK's UploadFileInfo (outside SDK): which file an upload sends and for which business. */
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {

    public String filePath;
    public String bizCode;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public String toString() {
        return "UploadFileInfo[filePath=" + filePath + ",bizCode=" + bizCode + "]";
    }
}
