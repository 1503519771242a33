// Stand-in for the vision library's text recognizer options: the language and where its data is.
package textengine;

public class EngineOptions {
    public String language = "eng";
    public String dataPath = System.getProperty("tessdata.path", "/usr/share/tesseract-ocr/5/tessdata");
}
